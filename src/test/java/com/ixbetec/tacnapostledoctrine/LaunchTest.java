/*
 * Checks that SplashActivity routes by the activation row of the stored year. Also checks that
 * LessonDatabase keeps one activation row and one set of lesson rows per year. Each test sets the
 * year first. launchSplash builds the splash screen and reports which activity it started, while
 * the database tests open LessonDatabase directly and close its SQLite handle when they are done.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.LessonDatabase;

/** Launch routing from the activation state of the stored year, and the activation rows it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.setYear(2026);
    }

    private String launchSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen starts its target rather than showing it, so the result is the class
        // name of the first Intent it started.
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    @Test
    public void routesByTheStoredYearsActivationRow() {
        // The three states are tried in turn. With no row the app goes to the download screen, a
        // row with an empty PIN goes to activation, and a row with a PIN goes home.
        assertEquals(ManualDownloadActivity.class.getName(), launchSplash());

        TestSupport.activate(2026, "");
        assertEquals(ActivationActivity.class.getName(), launchSplash());

        TestSupport.activate(2026, "ABC1234");
        assertEquals(HomeActivity.class.getName(), launchSplash());

        // Another year's PIN does not activate the stored year.
        TestSupport.setYear(2025);
        // The 2026 row has a PIN but the stored year is now 2025, and isActivated is false for it.
        assertFalse(new ActivationManager(TestSupport.context()).isActivated());
    }

    /** Presses a screen's Up arrow: AppCompat handles it only when the manifest names a parent, which it navigates up to. */
    private static String up(Class<? extends AppCompatActivity> screen, Intent intent) {
        // setClass points the given Intent at the screen, so callers pass only the extras.
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent.setClass(TestSupport.context(), screen)).setup().get();
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // Returns the parent that AppCompat resolves, not the activity that was actually started.
        return activity.getSupportParentActivityIntent().getComponent().getClassName();
    }

    @Test
    public void upReturnsToEachScreensParent() throws Exception {
        TestSupport.storeManual(2026);
        TestSupport.activate(2026, "ABC1234");
        // Index 20262 with the ENGLISH version gives DetailsActivity a stored lesson, so it sets
        // up fully before Up is pressed.
        assertEquals(HomeActivity.class.getName(), up(DetailsActivity.class, new Intent().putExtra("index", 20262).putExtra("version", "ENGLISH")));
        assertEquals(HomeActivity.class.getName(), up(BackHomeActivity.class, new Intent().putExtra("fragment", "about")));
        assertEquals(ActivationActivity.class.getName(), up(PaymentActivity.class, new Intent()));
        assertEquals(HomeActivity.class.getName(), up(SignInActivity.class, new Intent()));
        assertEquals(SplashActivity.class.getName(), up(ManualDownloadActivity.class, new Intent()));
    }

    @Test
    public void saveActivationKeepsARowAndInsertLicenceReplacesIt() {
        LessonDatabase db = new LessonDatabase(TestSupport.context());
        db.open();
        db.insertLicence(2026, "PIN111", "REF1");
        // Saving an empty PIN and reference does not overwrite the row that insertLicence made, so
        // PIN111 stays.
        db.saveActivation(2026, "", "");
        Cursor kept = db.getActivation(2026);
        assertEquals("PIN111", kept.getString(kept.getColumnIndex("pin")));
        db.insertLicence(2026, "PIN222", "REF2");
        Cursor replaced = db.getActivation(2026);
        // A count of 1 after the second insertLicence shows that the row was replaced, not added
        // alongside.
        assertEquals(1, replaced.getCount());
        assertEquals("PIN222", replaced.getString(replaced.getColumnIndex("pin")));
        // The test's own handle is closed before ActivationManager reads the activation.
        db.database.close();
        assertTrue(new ActivationManager(TestSupport.context()).isActivated());
    }

    @Test
    public void downloadingAYearAgainReplacesItsRows() throws Exception {
        TestSupport.storeManual(2026);
        // Storing the same year twice must leave one set of five rows, not ten.
        TestSupport.storeManual(2026);
        LessonDatabase db = new LessonDatabase(TestSupport.context());
        db.open();
        Cursor lessons = db.database.query("lessons", LessonDatabase.ENGLISH_COLUMNS, "manual_year=?", new String[]{"2026"}, null, null, "_id");
        assertEquals(5, lessons.getCount());
        lessons.moveToFirst();
        // Ordered by _id, the first 2026 row is 20261.
        assertEquals(20261, lessons.getInt(0));
        // The theme row also survives the second download and is not empty.
        assertTrue(db.queryTheme(2026).getString(db.queryTheme(2026).getColumnIndex("theme")).length() > 0);
        db.database.close();
    }
}
