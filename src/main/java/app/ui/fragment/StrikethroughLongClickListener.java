/*
 * Long-pressing the strikethrough button shows the toast_strikethrough hint through the edit
 * fragment's activity; returning true marks the press handled, so no strikethrough toggle follows.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixbetec.tacnapostledoctrine.R;

public class StrikethroughLongClickListener implements View.OnLongClickListener {
    public final StudyNoteEditFragment fragment;

    public StrikethroughLongClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public boolean onLongClick(View view) {
        Toast.makeText(fragment.getActivity(), R.string.toast_strikethrough, Toast.LENGTH_SHORT).show();
        return true;
    }
}
