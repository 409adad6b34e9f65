/*
 * Long-pressing the underline button shows the toast_underline hint through the edit fragment's
 * activity; returning true marks the press handled, so no underline toggle follows.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixbetec.tacnapostledoctrine.R;

public class UnderlineLongClickListener implements View.OnLongClickListener {
    public final StudyNoteEditFragment fragment;

    public UnderlineLongClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public boolean onLongClick(View view) {
        Toast.makeText(fragment.getActivity(), R.string.toast_underline, Toast.LENGTH_SHORT).show();
        return true;
    }
}
