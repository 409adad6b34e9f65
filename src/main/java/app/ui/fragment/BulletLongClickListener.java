/*
 * Long-pressing the bullet button shows the toast_bullet hint through the edit fragment's
 * activity; returning true marks the press handled, so no bullet toggle follows.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixbetec.tacnapostledoctrine.R;

public class BulletLongClickListener implements View.OnLongClickListener {
    public final StudyNoteEditFragment fragment;

    public BulletLongClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public boolean onLongClick(View view) {
        Toast.makeText(fragment.getActivity(), R.string.toast_bullet, Toast.LENGTH_SHORT).show();
        return true;
    }
}
