package com.dradeto.mylibrary;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the values that MyPreferences reads from the default preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
