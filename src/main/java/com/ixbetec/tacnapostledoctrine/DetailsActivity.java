/*
 * Shows one lesson of the manual year held by ManualYearStore and lets the reader step through
 * that year's lessons one at a time. onCreate reads the starting _id and language from the intent
 * and works out the first and last positions for the year. It then calls showLesson, which reads
 * the row in English or Yoruba columns, fills the header views and renders the text sections as
 * HTML in the WebView. showNextLesson and showPreviousLesson move currentIndex by one and call
 * showLesson again; they are reached from the options menu, and from showLesson itself when a
 * Revision lesson is skipped. These methods share currentIndex, shownIndex, firstIndex and
 * lastIndex, while lessonNo and partName keep the last shown lesson for the study note button.
 */
package com.ixbetec.tacnapostledoctrine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.listeners.DetailsLongClickListener;
import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DetailsActivity extends AppCompatActivity {

    public TextView lessonNoView;

    public TextView dateView;

    public TextView titleView;

    public WebView bodyView;

    public SharedPreferences preferences;

    /**
     * Starting _id from the "index" extra, 0 when the extra is absent; stepping never changes it.
     */
    public int lessonIndex;

    /**
     * "ENGLISH" selects the English columns and any other value the Yoruba ones, for every lesson
     * this screen shows.
     */
    public String versionName;

    /**
     * Number and part of the lesson last rendered; the study note button joins the two into one
     * string.
     */
    public String lessonNo;

    public String partName;

    public BottomNavigationView bottomNavigation;

    /**
     * Each use opens the database and closes its helper around the query, in onCreate as well as
     * showLesson.
     */
    public LessonDatabase lessonDatabase;
    public ManualYearStore manualYearStore;

    /**
     * firstIndex is the year's smallest _id with any four-digit year prefix removed, or -1 when
     * the year has no rows. lastIndex is the year's row count. currentIndex is the _id being
     * stepped to, kept in the same prefixed or plain form as the starting index.
     */
    public int firstIndex, lastIndex, currentIndex;

    /**
     * The _id of the lesson on screen.
     */
    public int shownIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The shared store must be initialised before getYear is read below and in showLesson.
        manualYearStore = ManualYearStore.instance;
        manualYearStore.init(getApplicationContext());

        ActivationManager activationManager = new ActivationManager(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The activation manager's listener watches the default preferences, the same store
        // HomeActivity registers it on.
        preferences.registerOnSharedPreferenceChangeListener(activationManager.preferenceListener);

        lessonDatabase = new LessonDatabase(this);




        // Callers must supply "version", because showLesson calls equals on it.
        lessonIndex = getIntent().getIntExtra("index", 0);
        versionName = getIntent().getStringExtra("version");

        Log.e("TAC Apostle Doctrine", new StringBuilder().append("Lesson Index=").append(lessonIndex).toString());
        // Both start at the requested lesson, so stepping and the Revision skip begin from it.
        currentIndex = shownIndex = lessonIndex;

        lessonNoView = findViewById(R.id.txtLessonNo);
        dateView = findViewById(R.id.txtDate);
        titleView = findViewById(R.id.txtTitle);


        bodyView = findViewById(R.id.txtBody);
        // A fully transparent background lets the layout show behind the HTML.
        bodyView.setBackgroundColor(0x00000000);
        bodyView.getSettings().setSupportZoom(true);
        bodyView.getSettings().setBuiltInZoomControls(true);


        //#################BOTTOM NAVIGATION BAR##########################################
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Only the study note item acts: it opens StudyNoteActivity for the lesson on screen,
        // keyed by its number plus part.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_study_note:
                        Intent intent = new Intent();
                        intent.putExtra("lesson_no", lessonNo + partName);
                        intent.setClass(DetailsActivity.this, StudyNoteActivity.class);
                        startActivity(intent);
                        break;

                }

                // Returning false leaves the tapped item unselected in the bar.
                return false;
            }
        });


        lessonDatabase.open();
        int firstYear = manualYearStore.getYear();
        // Sorting by _id makes moveToFirst land on the year's smallest _id.
        Cursor firstCursor = lessonDatabase.database.query("lessons", LessonDatabase.ENGLISH_COLUMNS, "manual_year=" + firstYear, null, null, null, "_id");
        if (firstCursor != null) {
            // A year without lessons has no first row.
            firstIndex = firstCursor.moveToFirst() ? firstCursor.getInt(firstCursor.getColumnIndex("_id")) : -1;
            firstCursor.close();
        } else {
            firstIndex = -1;
        }
        int countYear = manualYearStore.getYear();
        Cursor countCursor = lessonDatabase.database.query("lessons", LessonDatabase.ENGLISH_COLUMNS, "manual_year=" + countYear, null, null, null, null);
        // lastIndex holds a row count, not an _id. Stepping compares the unprefixed suffix against
        // it, so suffixes are expected to run up to the count; for example, 52 rows end at suffix
        // 52.
        lastIndex = countCursor.getCount();
        countCursor.close();
        Log.e("TAC Apostle Doctrine", new StringBuilder().append("Min Index=").append(firstIndex).toString());
        Log.e("TAC Apostle Doctrine", "Max Index=" + lastIndex);
        // Strip the year prefix from the first index
        String firstIndexStr=String.valueOf(firstIndex);
        // For example, 20231 becomes 1, while -1 and any _id of four or fewer digits stay
        // unchanged.
        if(firstIndexStr.length()>4)
        firstIndex=Integer.valueOf(firstIndexStr.substring(4));
        // Both cursors are already closed, so only the helper remains.
        lessonDatabase.dbHelper.close();


        DetailsLongClickListener detailsLongClickListener=new DetailsLongClickListener(this);
        bodyView.setOnLongClickListener(detailsLongClickListener);
        bodyView.setLongClickable(false);
        bodyView.setHapticFeedbackEnabled(false);


        // Treated as a forward step, so a Revision lesson requested at the start is skipped
        // forwards.
        showLesson(lessonIndex, versionName, true);
    }


    /**
     * Renders the lesson whose _id is lessonIndex within the current manual year;
     * direction_is_next picks which way a Revision lesson is skipped. When no row matches, neither
     * the screen nor shownIndex changes.
     */
    public void showLesson(int lessonIndex, String version, boolean direction_is_next) {
        int year= manualYearStore.getYear();
        lessonDatabase.open();
        Cursor lesson;
        if (version.equals("ENGLISH")) {
            // Because of the year filter, an _id belonging to another year matches no row.
            lesson = lessonDatabase.database.query(true, "lessons", LessonDatabase.ENGLISH_COLUMNS, "_id=" + lessonIndex + " AND manual_year=" + year, null, null, null, null, null);
            if (lesson != null) {
                lesson.moveToFirst();
            }
        } else {
            lesson = lessonDatabase.database.query(true, "lessons", LessonDatabase.YORUBA_COLUMNS, "_id=" + lessonIndex + " AND manual_year=" + year, null, null, null, null, null);
            if (lesson != null) {
                lesson.moveToFirst();
            }
        }
        lessonDatabase.dbHelper.close();


        if (lesson.getCount() > 0) {
            //If title is Revision, skip to the next or previous lesson.
            String title=lesson.getString(lesson.getColumnIndex("title")).toUpperCase();
            // toUpperCase makes the match case-insensitive, so "Revision" matches too. At the
            // first or last position the step method only shows its toast, and the earlier content
            // and its index stay.
            if(title.equals("REVISION")) {
                // Closed here because the return below skips the close at the end of the method.
                lesson.close();
                if(direction_is_next) {
                    showNextLesson();
                } else{
                        showPreviousLesson();
                }
                // The index follows the lesson on screen, which stays when the step is refused at
                // the year's end.
                currentIndex = shownIndex;
                return;
            }

            Calendar cal = new GregorianCalendar();
            // Calendar months start at 0, so a stored intmonth of 1 becomes January.
            cal.set(lesson.getInt(lesson.getColumnIndex("intyear")), lesson.getInt(lesson.getColumnIndex("intmonth")) - 1, lesson.getInt(lesson.getColumnIndex("intday")));
            // Produces the weekday name, day, short month name and four-digit year in UK English.
            SimpleDateFormat lessonDateformatter = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.UK);
            String DateString = lessonDateformatter.format(cal.getTime());
            dateView.setText(DateString);

            // Sections are appended to this string in order. Each optional section is added only
            // when its column is non-null, non-empty and not the literal text "null".
            String MiddleString = "<html><head></head><body>";//Variable to hold the middle part of text displayed in the webview
            StringBuilder builder;

            // shownIndex moves only once a non-Revision row is found, so the Revision skip can
            // fall back to it.
            shownIndex = lessonIndex;
            lessonNo = lesson.getString(lesson.getColumnIndex("lesson_no"));
            partName = lesson.getString(lesson.getColumnIndex("part"));

            if (version.equals("ENGLISH")) {
                String bibleText;
                // The English header shows the lesson number followed by the part, whereas the
                // Yoruba header leaves the part out.
                lessonNoView.setText(getResources().getString(R.string.lesson_add_text_english) + " " + lesson.getString(lesson.getColumnIndex("lesson_no")) + lesson.getString(lesson.getColumnIndex("part")));
                titleView.setText(lesson.getString(lesson.getColumnIndex("title")));

                if ((lesson.getString(lesson.getColumnIndex("bible_text")) != null) && !(lesson.getString(lesson.getColumnIndex("bible_text")).equals("")) && !(lesson.getString(lesson.getColumnIndex("bible_text")).equals("null"))) {
                    bibleText=lesson.getString(lesson.getColumnIndex("bible_text"));
                    builder=new StringBuilder().append(MiddleString).append("<p><span style='color:");
                    builder.append(getResources().getString(R.string.accentColorString));
                    builder.append("; font-weight:bold'>");
                    builder.append(getResources().getString(R.string.bible_text));
                    builder.append("</span> <span style='font-weight:bold'>");
                    builder.append(bibleText);
                    builder.append("</span></p>");
                    MiddleString=builder.toString();
                }

                if ((lesson.getString(lesson.getColumnIndex("bible_reading")) != null) && !(lesson.getString(lesson.getColumnIndex("bible_reading")).equals("")) && !(lesson.getString(lesson.getColumnIndex("bible_reading")).equals("null"))) {
                    // The reading column is inserted unescaped, so its own markup is rendered.
                    builder=new StringBuilder().append(MiddleString).append(lesson.getString(lesson.getColumnIndex("bible_reading")));
                    MiddleString=builder.toString();
                }

                String memoryVerseText;

                if ((lesson.getString(lesson.getColumnIndex("memory_text")) != null) && !(lesson.getString(lesson.getColumnIndex("memory_text")).equals("")) && !(lesson.getString(lesson.getColumnIndex("memory_text")).equals("null"))) {
                    memoryVerseText=lesson.getString(lesson.getColumnIndex("memory_text"));
                    builder=new StringBuilder().append(MiddleString).append("<p><span style='color:");
                    builder.append(getResources().getString(R.string.accentColorString));
                    builder.append("; font-weight:bold'>");
                    builder.append(getResources().getString(R.string.memory_verse_text));
                    builder.append("</span> <span style='font-weight:bold'>");
                    builder.append(memoryVerseText);
                    builder.append("</span></p>");
                    // memory_verse follows its label paragraph, and only when memory_text is
                    // present.
                    builder.append(lesson.getString(lesson.getColumnIndex("memory_verse")));
                    MiddleString=builder.toString();
                }

                String hymnsText;

                if ((lesson.getString(lesson.getColumnIndex("hymns")) != null) && !(lesson.getString(lesson.getColumnIndex("hymns")).equals("")) && !(lesson.getString(lesson.getColumnIndex("hymns")).equals("null"))) {
                    hymnsText=lesson.getString(lesson.getColumnIndex("hymns"));
                    builder=new StringBuilder().append(MiddleString).append("<p><span style='color:");
                    builder.append(getResources().getString(R.string.accentColorString));
                    builder.append("; font-weight:bold'>");
                    builder.append(getResources().getString(R.string.hymn_text));
                    builder.append("</span> <span style='font-weight:bold'>");
                    builder.append(hymnsText);
                    builder.append("</span></p>");
                    MiddleString=builder.toString();
                }
                //Add Lesson Exposition heading
                builder=new StringBuilder().append(MiddleString).append("<p><span style='color:");
                builder.append(getResources().getString(R.string.accentColorString));
                builder.append("; font-weight:bold'>");
                builder.append(getResources().getString(R.string.lesson_exposition_text));
                builder.append("</span></p>");
                MiddleString=builder.toString();
                //Add Lesson Body
                builder=new StringBuilder().append(MiddleString).append(lesson.getString(lesson.getColumnIndex("body")));
                MiddleString=builder.toString();
                //Add personal question
                if ((lesson.getString(lesson.getColumnIndex("personal_question")) != null) && !(lesson.getString(lesson.getColumnIndex("personal_question")).trim().equals("")) && !(lesson.getString(lesson.getColumnIndex("personal_question")).trim().equals("null"))) {

                    builder=new StringBuilder().append(MiddleString).append("<p><span style='color:");
                    builder.append(getResources().getString(R.string.accentColorString));
                    builder.append("; font-weight:bold'>");
                    builder.append(getResources().getString(R.string.personal_question_text));
                    builder.append("</span><br/>");
                    builder.append(lesson.getString(lesson.getColumnIndex("personal_question")));
                    builder.append("</p>");
                    MiddleString=builder.toString();
                }

            } else {
                lessonNoView.setText(getResources().getString(R.string.lesson_add_text_yoruba) + " " + lesson.getString(lesson.getColumnIndex("lesson_no")));
                titleView.setText(lesson.getString(lesson.getColumnIndex("ytitle")));
                // The Yoruba bible text paragraph is added without the emptiness check used for
                // the other sections.
                MiddleString += "<p><span style='color:" +
                        getResources().getString(R.string.accentColorString)
                        + "; font-weight:bold'>" + getResources().getString(R.string.bible_text_yoruba) + "</span> <span style='font-weight:bold'>" +
                        lesson.getString(lesson.getColumnIndex("ybible_text")) + "</span></p>";

                if ((lesson.getString(lesson.getColumnIndex("ybible_reading")) != null) && !(lesson.getString(lesson.getColumnIndex("ybible_reading")).equals("")) && !(lesson.getString(lesson.getColumnIndex("ybible_reading")).equals("null"))) {
                    MiddleString += lesson.getString(lesson.getColumnIndex("ybible_reading"));
                }


                if ((lesson.getString(lesson.getColumnIndex("ymemory_text")) != null) && !(lesson.getString(lesson.getColumnIndex("ymemory_text")).equals("")) && !(lesson.getString(lesson.getColumnIndex("ymemory_text")).equals("null"))) {
                    MiddleString += "<p><span style='color:" + getResources().getString(R.string.accentColorString) + "; font-weight:bold'>" + getResources().getString(R.string.memory_verse_text_yoruba) + "</span> <span style='font-weight:bold'>" + lesson.getString(lesson.getColumnIndex("ymemory_text")) + "</span></p>";
                    MiddleString += lesson.getString(lesson.getColumnIndex("ymemory_verse"));
                }


                if ((lesson.getString(lesson.getColumnIndex("yhymns")) != null) && !(lesson.getString(lesson.getColumnIndex("yhymns")).equals("")) && !(lesson.getString(lesson.getColumnIndex("yhymns")).equals("null"))) {

                    MiddleString += "<p><span style='color:" + getResources().getString(R.string.accentColorString) + "; font-weight:bold'>" + getResources().getString(R.string.hymn_text_yoruba) + "</span> <span style='font-weight:bold'>" + lesson.getString(lesson.getColumnIndex("yhymns")) + "</span></p>";
                }

                //Add Lesson Exposition heading
                MiddleString += "<p><span style='color:" + getResources().getString(R.string.accentColorString) + "; font-weight:bold'>" + getResources().getString(R.string.lesson_exposition_text_yoruba) + "</span></p>";
                //Add Lesson Body
                MiddleString += lesson.getString(lesson.getColumnIndex("ybody"));
                //Add personal question
                if ((lesson.getString(lesson.getColumnIndex("ypersonal_question")) != null) && !(lesson.getString(lesson.getColumnIndex("ypersonal_question")).equals("")) && !(lesson.getString(lesson.getColumnIndex("ypersonal_question")).equals("null"))) {
                    // Here the label and the question are separate, whereas the English version
                    // puts the question inside the label's paragraph after a line break.
                    MiddleString += "<p><span style='color:" + getResources().getString(R.string.accentColorString) + "; font-weight:bold'>" + getResources().getString(R.string.personal_question_text_yoruba) + "</span></p>";
                    MiddleString += lesson.getString(lesson.getColumnIndex("ypersonal_question"));
                }
            }


            // An empty padded paragraph leaves space below the last section.
            MiddleString = MiddleString + "<p style='padding-bottom:30px'></p>";


            bodyView.loadDataWithBaseURL(null,MiddleString,"text/html","utf-8", null);
        }
        // Reached whether the row was shown or none matched; the Revision path closes its cursor
        // and returns earlier.
        lesson.close();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Supplies the next and previous actions handled below.
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_next:
                showNextLesson();
                return true;

            case R.id.action_previous:
                showPreviousLesson();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        // Returning true keeps the menu shown.
        return true;
    }

    /**
     * Steps one lesson forward. The suffix after a four-digit year prefix is compared with
     * lastIndex. For example, a six-digit index ending in 12 gives suffix 12, and the next suffix,
     * 13, is appended to the store's current year before calling showLesson. An index of four or
     * fewer digits is stepped as a plain number.
     */
    public void showNextLesson() {
        String currentIndexStr=String.valueOf(currentIndex);
        int currentIndexCorrected;
        if(currentIndexStr.length()>4)
            currentIndexCorrected=Integer.valueOf(currentIndexStr.substring(4));
        else
            currentIndexCorrected=currentIndex;

        // At the year's last position only a toast appears, and currentIndex stays where it is.
        if (currentIndexCorrected == lastIndex){
            Toast.makeText(this, "You are already on Last Lesson", Toast.LENGTH_SHORT).show();
            return;
        }
        int nextIndex = currentIndexCorrected + 1;
        if (nextIndex <= lastIndex) {
            //An index longer than four digits carries the manual year as prefix.

            if(String.valueOf(currentIndex).length()>4)
                currentIndex= Integer.valueOf(("" + manualYearStore.getYear()) + nextIndex);
            else
                currentIndex=nextIndex;

            // Passing true makes a Revision lesson skip forwards.
            showLesson(currentIndex, versionName, true);
        }
    }

    /**
     * Mirrors showNextLesson but is bounded below by firstIndex, which onCreate already stripped
     * of its prefix, rather than by the row count.
     */
    public void showPreviousLesson() {
        String currentIndexStr=String.valueOf(currentIndex);
        int currentIndexCorrected=currentIndex;
        if(currentIndexStr.length()>4)
            currentIndexCorrected=Integer.valueOf(currentIndexStr.substring(4));
        else
            currentIndexCorrected=currentIndex;

        // At the first position only a toast appears, and currentIndex is unchanged.
        if (currentIndexCorrected == firstIndex)
        {
            Toast.makeText(this, "You are already on First Lesson", Toast.LENGTH_SHORT).show();
            return;
        }
        int previousIndex = currentIndexCorrected - 1;
        if (previousIndex >= firstIndex) {
            if(String.valueOf(currentIndex).length()>4)
                currentIndex=Integer.valueOf(("" +manualYearStore.getYear()) + previousIndex);
            else
                currentIndex=previousIndex;

            // Passing false makes a Revision lesson skip backwards.
            showLesson(currentIndex, versionName, false);
        }

    }

}
