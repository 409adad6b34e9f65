/*
 * Bundles the per-screen helpers that take a Context: building it ties the shared ManualYearStore
 * to the application context, sets up a LessonDatabase and applies the stored orientation.
 * isActivated reads the activation table for the year that ManualYearStore gives. The other
 * methods are one-off reads of system services. The listener reacts to "current_year" and
 * "orientation" changes, and the screen-specific steps run only when context is an Activity or a
 * PreferenceActivity.
 */
package app.common.core.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ixbetec.tacnapostledoctrine.SplashActivity;

/**
 * Activation state of the stored year, the device values the licence requests send, the network
 * check, and the listener that applies setting changes.
 */
public class ActivationManager {

    /**
     * Kept as passed in; the orientation and restart steps check its runtime type, so an
     * application context gets neither.
     */
    public final Context context;

    public final LessonDatabase lessonDb;

    /**
     * A new year marks both lesson lists for reload and, from the settings screen where it was
     * chosen, routes the app afresh through SplashActivity with the old year's screens closed; a
     * new orientation is applied to the activity that registered this listener.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Both reload flags are set whatever the context, so any screen that checks them later
            // reloads its list for the new year.
            if ("current_year".equals(key)) {
                DeviceUtils.englishLessonsChanged = true;
                DeviceUtils.yorubaLessonsChanged = true;
                // A settings screen already closing restarts nothing.
                if (context instanceof PreferenceActivity && !((Activity) context).isFinishing()) {
                    context.startActivity(new Intent(context, SplashActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    ((Activity) context).finish();
                }
            } else if ("orientation".equals(key)) {
                applyOrientation(preferences);
            }
        }
    };

    /**
     * An activity made with this takes the stored orientation at once.
     */
    public ActivationManager(Context context) {
        // The store must be initialised before applyOrientation reads its preferences; the
        // application context is passed so the store holds no activity.
        this.context = context;
        lessonDb = new LessonDatabase(context);
        ManualYearStore.instance.init(context.getApplicationContext());
        applyOrientation(ManualYearStore.instance.preferences);
    }

    /**
     * Gives an activity's context the stored "orientation" setting.
     */
    private void applyOrientation(SharedPreferences preferences) {
        // The stored value must be a decimal integer string, or parseInt throws; the default "-1"
        // is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(Integer.parseInt(preferences.getString("orientation", "-1")));
        }
    }

    /**
     * The stored year is activated when its activation row holds a PIN.
     */
    public boolean isActivated() {
        // Every call opens the database afresh and closes both the cursor and the database before
        // returning.
        lessonDb.open();
        Cursor cursor = lessonDb.getActivation(ManualYearStore.instance.getYear());
        // getCount is checked first because getActivation leaves an empty cursor unpositioned. For
        // example, a 2026 row with pin "ABC1234" gives true, a row with pin "" gives false, and no
        // row gives false.
        boolean activated = cursor.getCount() > 0 && !cursor.getString(cursor.getColumnIndex("pin")).isEmpty();
        cursor.close();
        lessonDb.database.close();
        return activated;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        return network != null && network.isConnected();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's phone number, or "" when it has none or may not be read.
     */
    public String getPhoneNumber() {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            // getLine1Number may return null; it is turned into "" so callers always get a string.
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The Snackbar is attached through view, so view must already be in a shown layout.
     */
    public static void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
