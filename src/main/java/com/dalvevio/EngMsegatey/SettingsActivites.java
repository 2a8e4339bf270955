/*
 * Preference screen activity that sends a "SettingsActivites" screen view to the shared analytics
 * tracker, then inflates the preference_screen XML.
 */
package com.dalvevio.EngMsegatey;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SettingsActivites extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreenView();
        // SettingsFragment inflates this same XML resource through the fragment API.
        addPreferencesFromResource(R.xml.preference_screen);
    }

    private void trackScreenView() {

        Tracker t = AnalyticsSampleApp.getDefaultTracker();
        t.setScreenName("SettingsActivites");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
