/*
 * Runs ManualDownloadActivity under Robolectric against the test lessons server for the stored
 * year. A successful run stores the year's lessons and theme and moves on to ActivationActivity.
 * The other tests force the failure paths: an unreachable server followed by a retry once it is
 * back, a year the server has no manual for, and no active network at all. status reads the
 * progress text that each path ends on.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.core.helpers.LessonDatabase;
import stubs.LessonsServer;
import stubs.StandInServers;

/** The year's manual downloaded from the lessons stand-in, and each way the download can end. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() {
        TestSupport.startServers();
        TestSupport.setYear(2026);
    }

    private static String status(ManualDownloadActivity activity) {
        // The progress text is where every outcome, success or error, is reported.
        return ((TextView) activity.findViewById(R.id.progressStatus)).getText().toString();
    }

    @Test
    public void downloadsTheStoredYearThenOpensActivation() throws Exception {
        // Server requests pile up across tests, so the count before is used to find this test's
        // request.
        int before = TestSupport.lessons.requests().size();
        ManualDownloadActivity activity = Robolectric.buildActivity(ManualDownloadActivity.class).setup().get();
        assertEquals(activity.getString(R.string.msg_manual_download), status(activity));
        assertEquals(ActivationActivity.class.getName(), TestSupport.waitForNextStarted().getComponent().getClassName());
        // The stored year is sent as current_year.
        assertEquals("2026", TestSupport.lessons.requests().get(before).get("current_year"));

        LessonDatabase db = new LessonDatabase(activity);
        // The database must be opened before its queries. The five lessons and single theme row
        // are what the test server returns for 2026.
        db.open();
        Cursor lessons = db.database.query("lessons", LessonDatabase.ENGLISH_COLUMNS, "manual_year=2026", null, null, null, null);
        assertEquals(5, lessons.getCount());
        assertEquals(1, db.queryTheme(2026).getCount());
        db.database.close();
    }

    @Test
    public void serverDownShowsTheErrorThenRetrySucceeds() throws Exception {
        // Starting on port 0 and stopping frees a known port that now refuses connections; the
        // override points lessons there and keeps licence on its server.
        LessonsServer down = LessonsServer.start(0);
        int port = down.port();
        down.stop();
        System.setProperty("hosts.override", StandInServers.hostsSetting(port, TestSupport.licence.port()));
        ManualDownloadActivity activity = Robolectric.buildActivity(ManualDownloadActivity.class).setup().get();
        TestSupport.waitFor(() -> status(activity).equals("An Error Occur"));
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertEquals(View.VISIBLE, activity.cancelButton.getVisibility());

        // Restarting on the same port makes the overridden address reachable again, so retry can
        // succeed without changing the setting.
        LessonsServer up = LessonsServer.start(port);
        try {
            activity.retryButton.performClick();
            TestSupport.waitFor(() -> TestSupport.nextStarted() != null);
        } finally {
            up.stop();
        }
    }

    @Test
    public void aYearTheServerLacksSaysNotYetAvailable() throws Exception {
        // 2020 is a year the server has no manual for.
        TestSupport.setYear(2020);
        ManualDownloadActivity activity = Robolectric.buildActivity(ManualDownloadActivity.class).setup().get();
        TestSupport.waitFor(() -> status(activity).equals("Apostle Doctrine is not yet available for this year"));
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        int before = TestSupport.lessons.requests().size();
        ConnectivityManager manager = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the no-internet text and the retry button, and
        // sends no request at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        ManualDownloadActivity activity = Robolectric.buildActivity(ManualDownloadActivity.class).setup().get();
        assertEquals(activity.getString(R.string.error_no_internet), status(activity));
        assertTrue(activity.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(before, TestSupport.lessons.requests().size());
    }
}
