/*
 * Long-pressing the italic button shows the toast_italic hint through the edit fragment's
 * activity; returning true marks the press handled, so no italic toggle follows.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixbetec.tacnapostledoctrine.R;

public class ItalicLongClickListener implements View.OnLongClickListener {
    public final StudyNoteEditFragment fragment;

    public ItalicLongClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public boolean onLongClick(View view) {
        Toast.makeText(fragment.getActivity(), R.string.toast_italic, Toast.LENGTH_SHORT).show();
        return true;
    }
}
