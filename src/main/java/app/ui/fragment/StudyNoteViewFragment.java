/*
 * Shows one lesson's saved study note read-only in a WebView. newInstance packs the lesson number
 * into the lesson_no argument; onCreateView reads the note for that lesson and the current
 * ManualYearStore year, then builds a page with the save time above the stored HTML body, or a
 * fixed message when none exists. Edit swaps in StudyNoteEditFragment for the same lesson.
 */
package app.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.DateUtils;

import com.ixbetec.tacnapostledoctrine.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

public class StudyNoteViewFragment extends Fragment {

    /**
     * Empty public constructor for framework recreation; callers go through newInstance so
     * lesson_no is set.
     */
    public StudyNoteViewFragment(){}

    public static StudyNoteViewFragment newInstance(String lesson_no) {
        StudyNoteViewFragment fragment = new StudyNoteViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lesson_no", lesson_no);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the framework build the Edit and Close menu and route taps to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_study_note_view, container, false);
        LessonDatabase noteDatabase = new LessonDatabase(getActivity());
        ManualYearStore sessionState = ManualYearStore.instance;

        noteDatabase.open();
        Cursor studyNoteCursor= noteDatabase.getStudyNote(getArguments().getString("lesson_no"), sessionState.getYear());
        noteDatabase.database.close();

        // Default page, kept when the cursor is null or empty.
        String studyNoteHtml = "<p style='font-weight:bold; text-align:center; padding-top:10px'>No Study Note for this lesson</p>";

        WebView webView = view.findViewById(R.id.studyNoteView);
        if(studyNoteCursor != null && studyNoteCursor.getCount() > 0){
            StringBuilder htmlBuilder = new StringBuilder();
            // The heading colour comes from the primaryColorString resource, inserted straight
            // into the style attribute.
            htmlBuilder.append("<p style='color:").append(getResources().getString(R.string.primaryColorString)).append("; font-weight:bold; text-align: center'>");
            Calendar calendar = DateUtils.toCalendar(studyNoteCursor.getString(studyNoteCursor.getColumnIndex("last_use_date")));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.UK);
            // Reformats last_use_date on a 12-hour clock, so a note stamped 14:05:09 shows as
            // 02:05:09 PM; the replace calls turn a lower-case am or pm marker into AM or PM.
            htmlBuilder.append(sdf.format(calendar.getTime()).replace("am", "AM").replace("pm", "PM"));
            htmlBuilder.append("</p>");
            // The stored body is appended as is, so its HTML formatting renders in the WebView.
            htmlBuilder.append(studyNoteCursor.getString(studyNoteCursor.getColumnIndex("body")));
            studyNoteHtml = htmlBuilder.toString();
        }
        if (studyNoteCursor != null) {
            studyNoteCursor.close();
        }
        // Loaded as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, studyNoteHtml, "text/html", "utf-8", null);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the Edit and Close items handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_study_note_view, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_edit){
            // Passes the same lesson_no on to the editor, which reads it in onCreateView.
            Fragment studyNoteEditFragment = new StudyNoteEditFragment();
            Bundle bundle = new Bundle();
            bundle.putString("lesson_no", getArguments().getString("lesson_no"));
            studyNoteEditFragment.setArguments(bundle);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container,  studyNoteEditFragment);
            transaction.commit();
            return true;
        } else if(item.getItemId() == R.id.action_close){
            // Close here calls finish() through getActivity(), unlike close in the editor, which returns to
            // this view.
            getActivity().finish();
        }
        return false;
    }
}
