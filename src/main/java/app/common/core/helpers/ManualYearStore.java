/*
 * Keeps one process-wide preferences handle and turns the stored "current_year" string into the
 * year the lessons and activation use.
 */
package app.common.core.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Holds the app's preferences and the one stored manual year: the "current_year" setting chosen
 * in SettingsActivity, or this calendar year until one is chosen.
 */
public class ManualYearStore {

    public static final ManualYearStore instance = new ManualYearStore();

    public SharedPreferences preferences;

    /**
     * Must run before getYear or preferences is read, since preferences stays null until then;
     * ActivationManager's constructor calls it.
     */
    public void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getYear() {
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The calendar year is read on every call, so while no year is set the result follows the
        // clock. The stored string must parse as an int.
        return Integer.parseInt(preferences.getString("current_year", thisYear));
    }
}
