/*
 * Builds the about screen: one TextView shows the about_app_html string rendered from HTML,
 * scrolls within itself, and has its web addresses, email addresses and phone numbers made
 * tappable.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixbetec.tacnapostledoctrine.R;

public class AboutFragment extends Fragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		TextView textView = view.findViewById(R.id.lblAbout);
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setText(Html.fromHtml(getResources().getString(R.string.about_app_html), null, null));
		// Runs after setText, since Linkify scans the text the view already holds.
		Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		return view;
	}
}
