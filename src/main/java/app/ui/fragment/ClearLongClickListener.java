/*
 * Long-pressing the clear button shows the toast_format_clear hint through the edit fragment's
 * activity; returning true marks the press handled, so formats are not cleared as well.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixbetec.tacnapostledoctrine.R;

public class ClearLongClickListener implements View.OnLongClickListener {
    public final StudyNoteEditFragment fragment;

    public ClearLongClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public boolean onLongClick(View view) {
        Toast.makeText(fragment.getActivity(), R.string.toast_format_clear, Toast.LENGTH_SHORT).show();
        return true;
    }
}
