/*
 * On any preference click, repopulates the year entries of SettingsActivity's static current-year
 * preference, then returns false so normal click handling continues.
 */
package app.listeners;

import android.preference.Preference;

import com.ixbetec.tacnapostledoctrine.SettingsActivity;

public class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public SettingsClickListener(SettingsActivity settingsActivity) {

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsActivity.populateYearEntries(SettingsActivity.currentYearPreference);
        return false;
    }
}
