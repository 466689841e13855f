package com.rennonix.statussaver;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The download folder and both notification switches, kept in the pref_appname preferences
 * under the keys that MainActivity and the adapters read.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getString(R.string.pref_appname));
        addPreferencesFromResource(R.xml.settings);
        Preference folder = findPreference(getString(R.string.pref_dir));
        folder.setSummary(getPreferenceManager().getSharedPreferences().getString(folder.getKey(), "DEFAULT"));
        folder.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                preference.setSummary((String) value);
                return true;
            }
        });
    }
}
