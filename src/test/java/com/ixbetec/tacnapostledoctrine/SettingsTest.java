package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.chat.LessonAdapter;
import app.ui.fragment.EnglishLessonFragment;

/** Settings (phone and tablet), a new year reaching the home lists, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setYear(2026);
        TestSupport.storeManual(2026);
        TestSupport.storeManual(2025);
        TestSupport.activate(2026, "ABC1234");
    }

    private static String theme(HomeActivity home) {
        View page = ((EnglishLessonFragment) home.getSupportFragmentManager().getFragments().get(0)).getView();
        return ((TextView) page.findViewById(R.id.themeView)).getText().toString();
    }

    @Test
    public void choosingAnotherYearShowsItsLessonsOnHome() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(theme(home.get()).startsWith("2026 THEME: "));
        home.pause();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference year = (ListPreference) settings.findPreference("current_year");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(thisYear - 2019, year.getEntries().length);
        assertEquals("2020", year.getEntryValues()[0].toString());
        assertEquals("2026", year.getSummary().toString());
        year.getOnPreferenceChangeListener().onPreferenceChange(year, "2025");
        year.setValue("2025");
        assertEquals("2025", year.getSummary().toString());

        home.resume();
        TestSupport.waitFor(() -> true);
        assertTrue(theme(home.get()).startsWith("2025 THEME: "));
        LessonAdapter lessons = (LessonAdapter) ((EnglishLessonFragment) home.get().getSupportFragmentManager().getFragments().get(0)).recyclerView.getAdapter();
        assertEquals("Sunday, 5 Jan 2025", lessons.lessons.get(0).date);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTabletShowsTheTwoHeaders() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.onIsMultiPane());
        assertEquals(2, settings.getListAdapter().getCount());
        PreferenceActivity.Header general = (PreferenceActivity.Header) settings.getListAdapter().getItem(0);
        PreferenceActivity.Header memory = (PreferenceActivity.Header) settings.getListAdapter().getItem(1);
        assertEquals(SettingsActivity.GeneralPreferenceFragment.class.getName(), general.fragment);
        assertEquals(SettingsActivity.MemoryNotificationFragment.class.getName(), memory.fragment);
        assertTrue(settings.isValidFragment(general.fragment));
        settings.switchToHeader(memory);
        settings.switchToHeader(general);
    }

    @Test
    public void aboutShowsItsTextWithLinks() {
        Intent about = new Intent(TestSupport.context(), BackHomeActivity.class).putExtra("fragment", "about");
        BackHomeActivity screen = Robolectric.buildActivity(BackHomeActivity.class, about).setup().get();
        TextView text = screen.findViewById(R.id.lblAbout);
        assertTrue(text.getText().length() > 0);
        assertTrue(((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length > 0);
        assertEquals(screen.getString(R.string.title_fragment_about), screen.getTitle().toString());

        Intent update = new Intent(TestSupport.context(), BackHomeActivity.class).putExtra("fragment", "updatedb");
        BackHomeActivity updateScreen = Robolectric.buildActivity(BackHomeActivity.class, update).setup().get();
        org.robolectric.Shadows.shadowOf(updateScreen).clickMenuItem(android.R.id.home);
        assertTrue(updateScreen.isFinishing());
    }
}
