/*
 * Lists English lessons for the year held in the activity's manualYearStore. onCreateView binds
 * the views and loads once; onResume reloads only while DeviceUtils.englishLessonsChanged is set,
 * then clears that shared flag, so one change causes one reload. The host activity must be a
 * HomeActivity, which supplies the lesson query and the theme title.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbetec.tacnapostledoctrine.HomeActivity;
import com.ixbetec.tacnapostledoctrine.R;

import app.chat.LessonAdapter;
import app.common.core.helpers.DeviceUtils;

public class EnglishLessonFragment extends Fragment{

	public RecyclerView recyclerView;
	public HomeActivity activity;
	public TextView themeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_english, container, false);
		recyclerView = view.findViewById(R.id.lesson_view);
		themeView = view.findViewById(R.id.themeView);
		activity = (HomeActivity)getActivity();

		loadLessons();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload once when the English lessons were flagged as changed
		if(DeviceUtils.englishLessonsChanged) {
			loadLessons();
			DeviceUtils.englishLessonsChanged = false;
		}
	}


	public final void loadLessons() {
		// Does nothing until onCreateView has bound the list, since activity and themeView are set
		// in that same step.
		if(recyclerView != null) {
			recyclerView.setHasFixedSize(true);
			// Tablets get a two-column grid, other devices a single column.
			RecyclerView.LayoutManager layoutManager = DeviceUtils.isTablet(getActivity()) ? new GridLayoutManager(getActivity(), 2) : new LinearLayoutManager(getActivity());

			recyclerView.setLayoutManager(layoutManager);
			// Builds the filter manual_year=<year>, unlike the Yoruba list, which filters on
			// intyear.
			LessonAdapter lessonAdapter = new LessonAdapter(activity.loadLessons(new StringBuilder().append("manual_year=").append(activity.manualYearStore.getYear()).toString(), "_id", "ENGLISH"), "ENGLISH");
			recyclerView.setAdapter(lessonAdapter);
			themeView.setText(activity.buildThemeTitle("ENGLISH"));
		}
	}
}
