/*
 * Covers SettingsActivity on phone and tablet layouts, what a chosen year and orientation do
 * afterwards, and BackHomeActivity's About and update screens. setUp stores and activates the
 * year. choose picks a year on a fresh Settings screen and checks that the screen finishes and
 * that pausing it starts SplashActivity in a new, cleared task. It then runs that launch and
 * returns the Intent the launch started, which the tests pass to TestSupport.launch to build the
 * screen it routes to.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import app.ui.fragment.EnglishLessonFragment;

/** Settings (phone and tablet), a chosen year and orientation taking effect, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setYear(2026);
        TestSupport.storeManual(2026);
        TestSupport.activate(2026, "ABC1234");
    }

    private static String theme(HomeActivity home) {
        View page = ((EnglishLessonFragment) home.getSupportFragmentManager().getFragments().get(0)).getView();
        return ((TextView) page.findViewById(R.id.themeView)).getText().toString();
    }

    /** Chooses a year on a new Settings screen, which closes and restarts the app at the launch; runs that launch: the screen it routes to. */
    private static Intent choose(String value) {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        ListPreference year = (ListPreference) settings.get().findPreference("current_year");
        // The year list runs from 2020 to the current year, so its length is the current year
        // minus 2019. In 2026 that gives seven entries.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2019, year.getEntries().length);
        assertEquals("2020", year.getEntryValues()[0].toString());
        // The listener is called by hand and the value set afterwards, the same order the
        // framework uses on a user's choice. The listener's handling is what finishes the screen.
        year.getOnPreferenceChangeListener().onPreferenceChange(year, value);
        year.setValue(value);
        assertEquals(value, year.getSummary().toString());
        assertTrue(settings.get().isFinishing());
        // The restart Intent is read only after the finishing screen is paused.
        settings.pause();
        Intent launch = TestSupport.nextStarted();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Exactly these two flags are set, so the restart begins a fresh task with nothing above
        // the launch.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launch.getFlags());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return TestSupport.nextStarted();
    }

    @Test
    public void choosingAYearRoutesAsALaunchDoes() throws Exception {
        TestSupport.startServers();
        // 2023 has no manual on the test server, so the download screen reports it as unavailable,
        // and Cancel closes that screen.
        ManualDownloadActivity missing = TestSupport.launch(choose("2023"));
        TextView status = missing.findViewById(R.id.progressStatus);
        TestSupport.waitFor(() -> status.getText().toString().equals("Apostle Doctrine is not yet available for this year"));
        missing.cancelButton.performClick();
        assertTrue(missing.isFinishing());

        TestSupport.launch(choose("2025"));
        // 2025 first goes to the download screen, which then starts activation because no PIN is
        // stored for 2025.
        ActivationActivity activation = TestSupport.launch(TestSupport.waitForNextStarted());
        assertEquals("Welcome to 2025", activation.welcomeText.getText().toString());

        // 2026 is stored and activated, so the launch goes straight to the home screen.
        HomeActivity home = TestSupport.launch(choose("2026"));
        assertTrue(theme(home).startsWith("2026 THEME: "));
    }

    @Test
    public void aChosenOrientationHoldsForALessonOpenedAfterwards() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference orientation = (ListPreference) settings.findPreference("orientation");
        // The value "0" is the Landscape entry, and setting it turns the Settings screen itself to
        // landscape at once.
        orientation.setValue("0");
        assertEquals("Landscape", orientation.getEntry().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());

        Intent lesson = new Intent(TestSupport.context(), DetailsActivity.class).putExtra("index", 20262).putExtra("version", "ENGLISH");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, lesson).setup().get();
        // The lesson's Intent carries no orientation, yet it opens in landscape, so the choice is
        // read from stored settings.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, details.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTabletShowsTheTwoHeaders() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // The xlarge-land qualifier makes onIsMultiPane true, so the header list shows both
        // headers.
        assertTrue(settings.onIsMultiPane());
        assertEquals(2, settings.getListAdapter().getCount());
        PreferenceActivity.Header general = (PreferenceActivity.Header) settings.getListAdapter().getItem(0);
        PreferenceActivity.Header memory = (PreferenceActivity.Header) settings.getListAdapter().getItem(1);
        assertEquals(SettingsActivity.GeneralPreferenceFragment.class.getName(), general.fragment);
        assertEquals(SettingsActivity.MemoryNotificationFragment.class.getName(), memory.fragment);
        // PreferenceActivity switches only to fragments that isValidFragment accepts, so both
        // header classes must pass before switchToHeader is called.
        assertTrue(settings.isValidFragment(general.fragment));
        settings.switchToHeader(memory);
        TestSupport.waitFor(() -> true);
        settings.switchToHeader(general);
        TestSupport.waitFor(() -> true);

        // A new year restarts nothing while the screen is paused, and the app once when it is back.
        controller.pause();
        TestSupport.setYear(2024);
        assertNull(TestSupport.nextStarted());
        controller.resume();
        TestSupport.setYear(2025);
        assertEquals(SplashActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void aboutShowsItsTextWithLinks() {
        Intent about = new Intent(TestSupport.context(), BackHomeActivity.class).putExtra("fragment", "about");
        BackHomeActivity screen = Robolectric.buildActivity(BackHomeActivity.class, about).setup().get();
        TextView text = screen.findViewById(R.id.lblAbout);
        assertTrue(text.getText().length() > 0);
        // The About text carries at least one URLSpan, so its links are spans rather than plain
        // text.
        assertTrue(((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length > 0);
        assertEquals(screen.getString(R.string.title_fragment_about), screen.getTitle().toString());

        Intent update = new Intent(TestSupport.context(), BackHomeActivity.class).putExtra("fragment", "updatedb");
        BackHomeActivity updateScreen = Robolectric.buildActivity(BackHomeActivity.class, update).setup().get();
        // On the updatedb screen, Up finishes the screen itself instead of navigating to a parent.
        org.robolectric.Shadows.shadowOf(updateScreen).clickMenuItem(android.R.id.home);
        assertTrue(updateScreen.isFinishing());
    }
}
