/*
 * Long-pressing the quote button shows the toast_quote hint through the edit fragment's activity;
 * returning true marks the press handled, so no quote toggle follows.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixbetec.tacnapostledoctrine.R;

public class QuoteLongClickListener implements View.OnLongClickListener {
    public final StudyNoteEditFragment fragment;

    public QuoteLongClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
    public boolean onLongClick(View view) {
        Toast.makeText(fragment.getActivity(), R.string.toast_quote, Toast.LENGTH_SHORT).show();
        return true;
    }
}
