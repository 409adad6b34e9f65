/*
 * Static helpers shared by the Robolectric tests. The lessons and licence servers are started once
 * per JVM, and their ports are published in the hosts.override system property. App state is
 * written straight into preferences and the app's database, so it must be set before the screens
 * that read it are built. Activity starts are only recorded, so they are read back with
 * nextStarted or waitForNextStarted and built with launch, while waitFor pumps the main looper
 * until background work has finished.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import app.common.core.helpers.LessonDatabase;
import stubs.LessonsServer;
import stubs.LicenceServer;
import stubs.StandInServers;

/** Shared steps of the tests: the stand-in servers, the stored year, database rows, waiting and reading screens. */
public final class TestSupport {

    /**
     * These stay null until startServers runs; because they are static, every later call reuses
     * the same two servers and their ports.
     */
    public static LessonsServer lessons;
    public static LicenceServer licence;

    /** Starts both stand-in servers once and points the app's hosts setting at them. */
    public static void startServers() {
        if (lessons == null) {
            lessons = LessonsServer.start(0);
            licence = LicenceServer.start(0);
        }
        // The property is written on every call, not only the first, and always holds the ports
        // the running servers report.
        System.setProperty("hosts.override", StandInServers.hostsSetting(lessons.port(), licence.port()));
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setYear(int year) {
        // commit() writes synchronously, so the value is stored before the next screen is created.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("current_year", String.valueOf(year)).commit();
    }

    /** Stores a year's manual through the app's own download code, from the lessons stand-in's data file. */
    public static void storeManual(int year) throws Exception {
        // The path is read relative to the run's working directory; getJSONArray throws
        // JSONException if "lessons" or "year_details" is missing.
        String text = new String(Files.readAllBytes(Paths.get("stubs/data/APOSTLEDOCTRINE-" + year + ".json")), StandardCharsets.UTF_8);
        JSONObject info = new JSONObject(text);
        LessonDatabase db = new LessonDatabase(context());
        ManualDownloadActivity.saveLessons(info.getJSONArray("lessons").toString(), db);
        ManualDownloadActivity.saveYearDetails(info.getJSONArray("year_details").toString(), db);
    }

    /** Writes the year's activation row, as a valid licence answer would. */
    public static void activate(int year, String pin) {
        LessonDatabase db = new LessonDatabase(context());
        db.open();
        db.insertLicence(year, pin, "");
        db.database.close();
    }

    /** Runs the main looper until the condition holds, letting background threads (Volley) work; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked after each idle, so even an always-true condition runs the main
        // looper once. The 20 ms sleep gives background threads time to post results for the next
        // idle to handle, and the deadline is checked only after a failed check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each recorded start is seen only once.
        return shadowOf((android.app.Application) context()).getNextStartedActivity();
    }

    /** Waits for the next activity the app starts and returns it; fails after 10 s. */
    public static Intent waitForNextStarted() throws Exception {
        // A one-element array lets the lambda keep the intent that its successful check took from
        // the list.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Launches the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // An intent with no explicit component makes getComponent() return null, which causes a
        // NullPointerException here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays a view out on a phone-sized area, so that lists bind their rows. */
    public static void layout(View view) {
        // The view is measured at exactly 1080 by 4000 pixels, tall enough for lists to bind many
        // rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The texts of the shown text views (buttons and fields included) under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree. The walk is depth first, a view's own
        // text comes before its children's, and empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private TestSupport() {
    }
}
