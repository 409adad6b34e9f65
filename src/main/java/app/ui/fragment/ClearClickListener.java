/*
 * Calls clearFormats on the edit fragment's KnifeText; unlike the other format buttons it does not
 * check the current state first.
 */
package app.ui.fragment;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {
    public final StudyNoteEditFragment fragment;

    public ClearClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public void onClick(View view) {
        fragment.knifeText.clearFormats();
    }
}
