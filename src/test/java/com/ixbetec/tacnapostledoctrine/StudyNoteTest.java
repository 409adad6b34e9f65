/*
 * Drives one lesson's study-note screen through its menu and format buttons under Robolectric.
 * Setup stores the 2026 manual, opens the details screen, picks the study-note tab and builds
 * StudyNoteActivity from the intent that tab started. The tests read what is displayed from the
 * HTML last loaded into the WebView, edit through the KnifeText that the edit item shows, and
 * check saving by counting study_notes rows.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.core.helpers.LessonDatabase;
import app.ui.fragment.StudyNoteViewFragment;
import io.github.mthli.knife.KnifeText;

/** A lesson's study note: viewed, edited with the format buttons, saved, updated and closed. */
@RunWith(RobolectricTestRunner.class)
public class StudyNoteTest {

    /**
     * Rebuilt by setUp for every test; the recreate test swaps in a fresh instance.
     */
    private StudyNoteActivity notes;

    @Before
    public void setUp() throws Exception {
        TestSupport.setYear(2026);
        TestSupport.storeManual(2026);
        Intent lesson = new Intent(TestSupport.context(), DetailsActivity.class).putExtra("index", 20262).putExtra("version", "ENGLISH");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, lesson).setup().get();
        // Picking the tab is expected to start StudyNoteActivity; Robolectric only records that
        // start, so the test builds the activity itself from the recorded intent.
        details.bottomNavigation.setSelectedItemId(R.id.nav_study_note);
        Intent open = TestSupport.nextStarted();
        assertEquals("2", open.getStringExtra("lesson_no"));
        notes = Robolectric.buildActivity(StudyNoteActivity.class, open).setup().get();
        // The condition is already true, but the main looper is still idled once, which runs the
        // work the new screen posted.
        TestSupport.waitFor(() -> true);
    }

    /**
     * Robolectric keeps the last loadDataWithBaseURL call, so this is the page shown after the
     * latest render.
     */
    private String shown() {
        return shadowOf((WebView) notes.findViewById(R.id.studyNoteView)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The looper is idled after the click so that the editor view exists before it is looked up.
     */
    private KnifeText edit() throws Exception {
        shadowOf(notes).clickMenuItem(R.id.action_edit);
        TestSupport.waitFor(() -> true);
        return notes.findViewById(R.id.knife);
    }

    /**
     * Counts every row of study_notes, whatever its lesson, and closes the connection afterwards.
     */
    private int savedNotes() {
        LessonDatabase db = new LessonDatabase(notes);
        db.open();
        Cursor all = db.database.query("study_notes", null, null, null, null, null, null);
        int count = all.getCount();
        db.database.close();
        return count;
    }

    @Test
    public void aNoteIsWrittenWithABoldWordSavedThenUpdated() throws Exception {
        assertTrue(shown().contains("No Study Note for this lesson"));
        KnifeText editor = edit();
        editor.setText("Faith works daily");
        // Characters 6 to 11 of "Faith works daily" are "works", the word later expected inside
        // <b> tags.
        editor.setSelection(6, 11);
        notes.findViewById(R.id.bold).performClick();
        assertTrue(editor.contains(KnifeText.FORMAT_BOLD));
        assertEquals(1, editor.getText().getSpans(6, 11, StyleSpan.class).length);
        assertTrue(notes.findViewById(R.id.bold).performLongClick());
        assertEquals(notes.getString(R.string.toast_bold), ShadowToast.getTextOfLatestToast());
        shadowOf(notes).clickMenuItem(R.id.action_done);
        TestSupport.waitFor(() -> true);
        assertTrue(shown(), shown().contains("<b>works</b>"));
        // (?s) lets .* run across line breaks, so a 12-hour time such as 09:41:07 PM anywhere on
        // the page matches.
        assertTrue(shown().matches("(?s).*\\d\\d:\\d\\d:\\d\\d [AP]M.*"));

        KnifeText again = edit();
        assertTrue(again.getText().toString().startsWith("Faith works daily"));
        again.setText("Faith and hope");
        shadowOf(notes).clickMenuItem(R.id.action_done);
        TestSupport.waitFor(() -> true);
        assertTrue(shown().contains("Faith and hope"));
        // Two saves leave one row, so the second save updated the note instead of adding another.
        assertEquals(1, savedNotes());
    }

    @Test
    public void closeLeavesAnEditUnsavedAndCloseOnTheViewFinishes() throws Exception {
        // The activity is built and then recreated, as on a configuration change; afterwards the
        // view fragment must be the only one attached.
        notes = Robolectric.buildActivity(StudyNoteActivity.class, notes.getIntent()).setup().recreate().get();
        assertEquals(List.of(StudyNoteViewFragment.class), notes.getSupportFragmentManager().getFragments().stream().map(Object::getClass).collect(Collectors.toList()));
        KnifeText editor = edit();
        editor.setText("Not kept");
        shadowOf(notes).clickMenuItem(R.id.action_close);
        TestSupport.waitFor(() -> true);
        assertFalse(shown().contains("Not kept"));
        assertEquals(0, savedNotes());
        // The first close left edit mode without saving; the second, now on the view, finishes the
        // activity.
        shadowOf(notes).clickMenuItem(R.id.action_close);
        assertTrue(notes.isFinishing());
    }

    @Test
    public void formatButtonsToggleTheirSpansAndClearRemovesThem() throws Exception {
        KnifeText editor = edit();
        editor.setText("one two three");
        // Characters 4 to 7 of "one two three" are "two"; each button below must switch its format
        // on for that selection.
        editor.setSelection(4, 7);
        int[] buttons = {R.id.italic, R.id.underline, R.id.strikethrough, R.id.bullet, R.id.quote};
        int[] formats = {KnifeText.FORMAT_ITALIC, KnifeText.FORMAT_UNDERLINED, KnifeText.FORMAT_STRIKETHROUGH, KnifeText.FORMAT_BULLET, KnifeText.FORMAT_QUOTE};
        for (int i = 0; i < buttons.length; i++) {
            notes.findViewById(buttons[i]).performClick();
            assertTrue("format " + formats[i], editor.contains(formats[i]));
        }
        notes.findViewById(R.id.italic).performClick();
        assertFalse(editor.contains(KnifeText.FORMAT_ITALIC));
        notes.findViewById(R.id.clear).performClick();
        assertFalse(editor.contains(KnifeText.FORMAT_UNDERLINED));
        assertFalse(editor.contains(KnifeText.FORMAT_STRIKETHROUGH));
        // Italic is a StyleSpan, so finding none over "two" confirms both the toggle-off and the
        // clear.
        assertEquals(0, ((Spanned) editor.getText()).getSpans(4, 7, StyleSpan.class).length);
    }
}
