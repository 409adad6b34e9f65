package com.ixbetec.tacnapostledoctrine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.listeners.SettingsClickListener;
import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * On phones, the single pane is built in onPostCreate. On tablets, headers load
 * GeneralPreferenceFragment and MemoryNotificationFragment.
 */
public class SettingsActivity extends PreferenceActivity
{
    public SharedPreferences prefs;
    public static ActivationManager prefsHelper;
    public static ListPreference currentYearPreference;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (isSinglePane(this)) {
            // Single-pane layout: show the general preferences directly
            addPreferencesFromResource(R.xml.pref_dummy);

            PreferenceCategory header = new PreferenceCategory(this);
            header.setTitle(R.string.pref_header_general);
            getPreferenceScreen().addPreference(header);
            addPreferencesFromResource(R.xml.pref_general);

            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // currentYearPreference is static and shared with GeneralPreferenceFragment, so it
            // holds whichever one assigned it last.
            currentYearPreference = (ListPreference) findPreference("current_year");

            populateYearEntries(currentYearPreference);

            bindPreferenceSummary(findPreference("current_year"));
            bindPreferenceSummary(findPreference("orientation"));

            currentYearPreference.setOnPreferenceClickListener(new SettingsClickListener(this));
        }

        // On tablets, prefs and this activity's helper were set in onBuildHeaders, which runs during
        // onCreate. Both branches therefore have prefs before this line, and one registered helper.
        if (prefsHelper == null || prefsHelper.context != this) prefsHelper = new ActivationManager(this);
        prefs.registerOnSharedPreferenceChangeListener(prefsHelper.preferenceListener);
    }

    /**
     * Lists the years from 2020 up to the device's current year, inclusive. In 2023 the list is
     * "2020", "2021", "2022" and "2023". A clock at or before 2020 gives only "2020".
     */
    public static void populateYearEntries(ListPreference lp)
    {
        Calendar now = Calendar.getInstance(); // Gets the current date and time

        int currentYear = now.get(Calendar.YEAR);

        if(currentYear <= 2020) {
            CharSequence[] entries = {2020 + ""};
            CharSequence[] entryValues = {2020 + ""};

            lp.setEntries(entries);
            lp.setDefaultValue(2020);
            lp.setEntryValues(entryValues);
        }
        else
        {
            List<String> allEntries  = new ArrayList<>();

            int defaultYear = 2020;

            for(int i=defaultYear; i<=currentYear;i++) {
                allEntries.add(i + "");
            }

            CharSequence[] entries = allEntries.toArray(new CharSequence[allEntries.size()]);
            CharSequence[] entryValues = allEntries.toArray(new CharSequence[allEntries.size()]);


            lp.setEntries(entries);
            lp.setDefaultValue(defaultYear+"");
            lp.setEntryValues(entryValues);
        }
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    public static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value)
        {
            // Returning true always lets the new value be saved. Only ListPreference summaries are
            // updated.
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // A value that is not among the entries gives -1, and the summary is then cleared
                // to null.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            }

            return true;
        }
    };

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        if (!isSinglePane(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);

            prefsHelper = new ActivationManager(this);

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.registerOnSharedPreferenceChangeListener(prefsHelper.preferenceListener);
        }
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     */
    public static void bindPreferenceSummary(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryChangeListener);

        // Trigger the listener immediately with the preference's
        // current value.
        summaryChangeListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Returns whether the settings are shown in a single pane, which is the
     * case when the device is not a tablet.
     */
    public static boolean isSinglePane(Context context) {
       // Phones get a single pane, and tablets get headers.
       return !DeviceUtils.isTablet(context);
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be loaded from a header. Any other name is refused.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName) ||
                MemoryNotificationFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onIsMultiPane() {
        // Because isSinglePane is the negation of isTablet, this is true exactly on tablets.
        return DeviceUtils.isTablet(this) && !isSinglePane(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is paired with the registration in onResume, so changes made while the screen is in
        // the background are not reported.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsHelper.preferenceListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        prefs.registerOnSharedPreferenceChangeListener(prefsHelper.preferenceListener);
    }


    /**
     * This fragment shows general preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);

            // This overwrites the static field shared with the single-pane path.
            currentYearPreference = (ListPreference) findPreference("current_year");

            populateYearEntries(currentYearPreference);

            // Bind the summaries of EditText/List/Dialog/Ringtone preferences
            // to their values. When their values change, their summaries are
            // updated to reflect the new value, per the Android Design
            // guidelines.
            bindPreferenceSummary(findPreference("current_year"));
            bindPreferenceSummary(findPreference("orientation"));

            currentYearPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The list is rebuilt on each click, so a year that began while the screen was
                    // open still appears. Returning false lets the list dialog open as usual.
                    SettingsActivity.populateYearEntries(currentYearPreference);
                    return false;
                }
            });
        }
    }

    /**
     * This fragment shows notification preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class MemoryNotificationFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_memory_notification);

            // The activity's own helper, whose preferenceListener it registers and unregisters, stays.
            if (prefsHelper == null || prefsHelper.context != getActivity()) prefsHelper = new ActivationManager(getActivity());
        }
    }
}
