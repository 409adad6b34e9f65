/*
 * Drives the home screen and the lesson reader under Robolectric against a stored, activated year.
 * setUp stores the year's manual and PIN before it builds HomeActivity, so both tab fragments have
 * lessons to list. The helpers chain together: list lays out a tab's RecyclerView so its rows
 * exist, openLesson clicks a row and builds DetailsActivity from the Intent that click started,
 * and html reads back what that screen last loaded into its WebView. Each test then checks views,
 * menu clicks and toasts.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragment.EnglishLessonFragment;
import app.ui.fragment.YorubaLessonFragment;

/** The home tabs listing the year's lessons, and reading a lesson with next / previous. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Order matters: the activity is built only after the year, manual and activation are in
        // place, so its first setup already sees the year's lessons and the activated state.
        TestSupport.setYear(2026);
        TestSupport.storeManual(2026);
        TestSupport.activate(2026, "ABC1234");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
    }

    private RecyclerView list(int page) {
        // Fragment 0 is the English tab and fragment 1 is the Yoruba tab. Any page number other
        // than 0 takes the Yoruba branch.
        View pageView = page == 0 ? ((EnglishLessonFragment) fragment(0)).getView() : ((YorubaLessonFragment) fragment(1)).getView();
        RecyclerView list = pageView.findViewById(R.id.lesson_view);
        // getChildAt returns only rows that layout has attached, so the list is laid out before
        // any row is read.
        TestSupport.layout(list);
        return list;
    }

    private Object fragment(int page) {
        // The fragment manager's list is indexed directly, so the result depends on the order in
        // which the tabs were added.
        return home.getSupportFragmentManager().getFragments().get(page);
    }

    private DetailsActivity openLesson(int page, int row) throws Exception {
        list(page).getChildAt(row).performClick();
        // Robolectric records a started activity but does not launch it. The recorded Intent is
        // handed to buildActivity so that DetailsActivity gets the same extras the click set.
        Intent intent = TestSupport.nextStarted();
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static String html(DetailsActivity details) {
        // Only the most recent loadDataWithBaseURL call is returned, so this reflects the last
        // lesson shown, not the first.
        return shadowOf((WebView) details.findViewById(R.id.txtBody)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void bothTabsListTheYearsLessonsUnderItsTheme() {
        RecyclerView english = list(0);
        // The stored manual gives five rows per tab. Row index 3 is a revision row, which hides
        // its view button.
        assertEquals(5, english.getAdapter().getItemCount());
        String theme = ((TextView) ((EnglishLessonFragment) fragment(0)).getView().findViewById(R.id.themeView)).getText().toString();
        assertTrue(theme, theme.startsWith("2026 THEME: "));
        View revision = english.getChildAt(3);
        assertEquals("Revision", ((TextView) revision.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals(View.GONE, revision.findViewById(R.id.view_button).getVisibility());
        assertEquals("Lesson 1", ((TextView) english.getChildAt(0).findViewById(R.id.lblLessonNo)).getText().toString());
        assertEquals("Sunday, 4 Jan 2026", ((TextView) english.getChildAt(0).findViewById(R.id.lblDate)).getText().toString());
        assertEquals(5, list(1).getAdapter().getItemCount());
        // Row 2 is lesson 3, so its discussion button passes lesson_no as the string "3".
        english.getChildAt(2).findViewById(R.id.discussion_button).performClick();
        Intent discussion = TestSupport.nextStarted();
        assertEquals(ChatActivity.class.getName(), discussion.getComponent().getClassName());
        assertEquals("3", discussion.getStringExtra("lesson_no"));
    }

    @Test
    public void theSelectedTabIsKeptAcrossPauses() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The tab is chosen, then the activity is paused. A fresh HomeActivity built afterwards
        // still opens on tab 1, so the choice outlives the instance that made it.
        controller.pause().resume();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aLessonOpensAndStepsOverRevisionToTheLast() throws Exception {
        // Row 2 of the English tab is the third lesson.
        DetailsActivity details = openLesson(0, 2);
        assertEquals("Lesson 3", ((TextView) details.findViewById(R.id.txtLessonNo)).getText().toString());
        assertEquals("Sunday, 18 Jan 2026", ((TextView) details.findViewById(R.id.txtDate)).getText().toString());
        String body = html(details);
        for (int id : new int[]{R.string.bible_text, R.string.memory_verse_text, R.string.hymn_text, R.string.lesson_exposition_text, R.string.personal_question_text}) {
            assertTrue(body.contains(details.getString(id)));
        }
        // Next skips row 3, the revision, so lesson 3 steps straight to lesson 5. A second Next on
        // the last lesson only shows a toast.
        shadowOf(details).clickMenuItem(R.id.action_next);
        assertEquals("Lesson 5", ((TextView) details.findViewById(R.id.txtLessonNo)).getText().toString());
        shadowOf(details).clickMenuItem(R.id.action_next);
        assertEquals("You are already on Last Lesson", ShadowToast.getTextOfLatestToast());
        // Previous from lesson 5 also skips the revision and lands back on lesson 3.
        shadowOf(details).clickMenuItem(R.id.action_previous);
        assertEquals("Lesson 3", ((TextView) details.findViewById(R.id.txtLessonNo)).getText().toString());
    }

    @Test
    public void aLessonOfAYearWithoutLessonsOpensEmpty() {
        TestSupport.setYear(2025);
        // Index 20251 names a 2025 row, but no 2025 manual is stored, so the screen opens with
        // empty fields rather than failing.
        Intent lesson = new Intent(TestSupport.context(), DetailsActivity.class).putExtra("index", 20251).putExtra("version", "ENGLISH");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, lesson).setup().get();
        assertEquals("", ((TextView) details.findViewById(R.id.txtLessonNo)).getText().toString());
    }

    @Test
    public void theYorubaTabOpensTheYorubaText() throws Exception {
        DetailsActivity details = openLesson(1, 0);
        assertTrue(html(details).contains(details.getString(R.string.lesson_exposition_text_yoruba)));
        // In the Yoruba version the lesson number begins with the Yoruba label string instead of
        // "Lesson".
        assertTrue(((TextView) details.findViewById(R.id.txtLessonNo)).getText().toString().startsWith(details.getString(R.string.lesson_add_text_yoruba)));
        // Row 0 is the first lesson, so Previous has nowhere to go.
        shadowOf(details).clickMenuItem(R.id.action_previous);
        assertEquals("You are already on First Lesson", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenOnlyWhenActivated() {
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // Clearing the PIN makes the same menu item show a toast instead of starting Settings.
        TestSupport.activate(2026, "");
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals("You need to Activate your App", ShadowToast.getTextOfLatestToast());
    }
}
