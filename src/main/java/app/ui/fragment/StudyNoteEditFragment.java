/*
 * Edits one lesson's study note in a KnifeText rich-text editor and stores it as HTML.
 * onCreateView loads any saved note into the editor and sets hasExistingNote; onActivityCreated
 * attaches listener objects that act on knifeText when tapped. Done picks update or insert from
 * that flag and stamps the current time; Done and Close both swap in StudyNoteViewFragment for the
 * same lesson_no.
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
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixbetec.tacnapostledoctrine.R;

import io.github.mthli.knife.KnifeText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

/**
 * Editor for one lesson's study note. The note is keyed by the lesson_no argument and by the year
 * taken from ManualYearStore.instance.
 */
public class StudyNoteEditFragment extends Fragment {

    /**
     * Shared with the format listeners, which read it on every click; null until onCreateView
     * runs.
     */
    public KnifeText knifeText = null;
    public LessonDatabase noteDatabase;
    public ManualYearStore sessionState;
    /**
     * Decides on Done whether the note row is updated or inserted; set in onCreateView from the
     * lookup.
     */
    public boolean hasExistingNote = false;

    /**
     * An empty public constructor lets the framework recreate the fragment; the lesson arrives
     * through the lesson_no argument instead.
     */
    public StudyNoteEditFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and routes Done and Close to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_study_note_edit, container, false);
        knifeText = view.findViewById(R.id.knife);
        noteDatabase = new LessonDatabase(getActivity());
        sessionState = ManualYearStore.instance;

        noteDatabase.open();
        // Looks up the note for this lesson_no and the current year; the arguments must carry
        // lesson_no.
        Cursor studyNoteCursor= noteDatabase.getStudyNote(getArguments().getString("lesson_no"), sessionState.getYear());
        noteDatabase.database.close();

        // A null or empty cursor means no saved note, so the editor starts blank and Done will
        // insert.
        if(studyNoteCursor != null && studyNoteCursor.getCount() > 0){
            String studyNoteHtml = studyNoteCursor.getString(studyNoteCursor.getColumnIndex("body"));
            knifeText.fromHtml(studyNoteHtml);
            hasExistingNote = true;
        }else{
            hasExistingNote = false;
        }
        if (studyNoteCursor != null) {
            studyNoteCursor.close();
        }
        return view;
    }

    /**
     * The toolbar buttons are found through getActivity() rather than through the inflated view. Each gets a
     * click handler and a long-click hint.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageButton button;

        button = getActivity().findViewById(R.id.bold);
        button.setOnClickListener(new BoldClickListener(this));
        button.setOnLongClickListener(new BoldLongClickListener(this));

        button = getActivity().findViewById(R.id.italic);
        button.setOnClickListener(new ItalicClickListener(this));
        button.setOnLongClickListener(new ItalicLongClickListener(this));

        button = getActivity().findViewById(R.id.underline);
        button.setOnClickListener(new UnderlineClickListener(this));
        button.setOnLongClickListener(new UnderlineLongClickListener(this));

        button = getActivity().findViewById(R.id.strikethrough);
        button.setOnClickListener(new StrikethroughClickListener(this));
        button.setOnLongClickListener(new StrikethroughLongClickListener(this));

        button = getActivity().findViewById(R.id.bullet);
        button.setOnClickListener(new BulletClickListener(this));
        button.setOnLongClickListener(new BulletLongClickListener(this));

        button = getActivity().findViewById(R.id.quote);
        button.setOnClickListener(new QuoteClickListener(this));
        button.setOnLongClickListener(new QuoteLongClickListener(this));

        button = getActivity().findViewById(R.id.clear);
        button.setOnClickListener(new ClearClickListener(this));
        button.setOnLongClickListener(new ClearLongClickListener(this));
    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_done){
            Calendar calendar = Calendar.getInstance();
            // Stamps the save time with UK month names, to the millisecond and with the zone name.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS z", Locale.UK);
            String lastUseDate = sdf.format(calendar.getTime());

            noteDatabase.open();
            // Update and insert both take the year, lesson_no and the editor's HTML.
            if(hasExistingNote) {
                    noteDatabase.updateStudyNote(sessionState.getYear(), getArguments().getString("lesson_no"), knifeText.toHtml(), lastUseDate);
            } else {
                    noteDatabase.insertStudyNote(sessionState.getYear(), getArguments().getString("lesson_no"), knifeText.toHtml(), lastUseDate);
            }
            noteDatabase.database.close();

            // After saving, the view fragment for the same lesson takes this fragment's place in
            // frame_container, so the saved note is shown.
            StudyNoteViewFragment fragment = StudyNoteViewFragment.newInstance(getArguments().getString("lesson_no"));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, fragment);
            transaction.commit();
            // True marks Done handled; the Close branch also switches fragments but returns false.
            return  true;
        }
        else if(item.getItemId() == R.id.action_close){
            // Close leaves without saving, returning to the view fragment for the same lesson.
            StudyNoteViewFragment fragment = StudyNoteViewFragment.newInstance(getArguments().getString("lesson_no"));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, fragment);
            transaction.commit();
        }
        return false;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_study_note_edit, menu);
    }
}
