package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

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
        return TestSupport.nextStarted().getComponent().getClassName();
    }

    @Test
    public void routesByTheStoredYearsActivationRow() {
        assertEquals(ManualDownloadActivity.class.getName(), launchSplash());

        TestSupport.activate(2026, "");
        assertEquals(ActivationActivity.class.getName(), launchSplash());

        TestSupport.activate(2026, "ABC1234");
        assertEquals(HomeActivity.class.getName(), launchSplash());

        // Another year's PIN does not activate the stored year.
        TestSupport.setYear(2025);
        assertFalse(new ActivationManager(TestSupport.context()).isActivated());
    }

    @Test
    public void saveActivationKeepsARowAndInsertLicenceReplacesIt() {
        LessonDatabase db = new LessonDatabase(TestSupport.context());
        db.open();
        db.insertLicence(2026, "PIN111", "REF1");
        db.saveActivation(2026, "", "");
        Cursor kept = db.getActivation(2026);
        assertEquals("PIN111", kept.getString(kept.getColumnIndex("pin")));
        db.insertLicence(2026, "PIN222", "REF2");
        Cursor replaced = db.getActivation(2026);
        assertEquals(1, replaced.getCount());
        assertEquals("PIN222", replaced.getString(replaced.getColumnIndex("pin")));
        db.database.close();
        assertTrue(new ActivationManager(TestSupport.context()).isActivated());
    }

    @Test
    public void downloadingAYearAgainReplacesItsRows() throws Exception {
        TestSupport.storeManual(2026);
        TestSupport.storeManual(2026);
        LessonDatabase db = new LessonDatabase(TestSupport.context());
        db.open();
        Cursor lessons = db.database.query("lessons", LessonDatabase.ENGLISH_COLUMNS, "manual_year=?", new String[]{"2026"}, null, null, "_id");
        assertEquals(5, lessons.getCount());
        lessons.moveToFirst();
        assertEquals(20261, lessons.getInt(0));
        assertTrue(db.queryTheme(2026).getString(db.queryTheme(2026).getColumnIndex("theme")).length() > 0);
        db.database.close();
    }
}
