/*
 * Long-pressing the bold button shows the toast_bold hint through the edit fragment's activity;
 * returning true marks the press handled, so no bold toggle follows.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixbetec.tacnapostledoctrine.R;

public class BoldLongClickListener implements View.OnLongClickListener {
    public final StudyNoteEditFragment fragment;

    public BoldLongClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public boolean onLongClick(View view) {
        Toast.makeText(fragment.getActivity(), R.string.toast_bold, Toast.LENGTH_SHORT).show();
        return true;
    }
}
