/*
 * Toggles quote formatting in the edit fragment's KnifeText: a click removes the quote when the
 * editor reports one present, and adds one otherwise.
 */
package app.ui.fragment;

import android.view.View;

import io.github.mthli.knife.KnifeText;

public class QuoteClickListener implements View.OnClickListener {
    public final StudyNoteEditFragment fragment;

    public QuoteClickListener(StudyNoteEditFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
    public void onClick(View view) {
        fragment.knifeText.quote(!fragment.knifeText.contains(KnifeText.FORMAT_QUOTE));
    }
}
