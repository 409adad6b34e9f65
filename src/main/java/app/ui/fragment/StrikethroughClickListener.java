/*
 * Toggles strikethrough in the edit fragment's KnifeText: a click turns it off when the editor
 * reports strikethrough present, and on otherwise.
 */
package app.ui.fragment;

import android.view.View;

import io.github.mthli.knife.KnifeText;

public class StrikethroughClickListener implements View.OnClickListener {
    public final StudyNoteEditFragment fragment;

    public StrikethroughClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
    public void onClick(View view) {
        fragment.knifeText.strikethrough(!fragment.knifeText.contains(KnifeText.FORMAT_STRIKETHROUGH));
    }
}
