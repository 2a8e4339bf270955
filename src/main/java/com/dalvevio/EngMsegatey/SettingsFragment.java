/*
 * Fragment-based preference screen for Honeycomb and later that inflates the same
 * preference_screen XML as SettingsActivites, without any analytics tracking.
 */
package com.dalvevio.EngMsegatey;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_screen);


    }

}
