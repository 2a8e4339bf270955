package com.dalvevio.EngMsegatey;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as an installer leaves it: the manifest's permissions granted before the application
 * starts (Robolectric grants none by itself).
 */
public class InstalledApp extends AnalyticsSampleApp {
    @Override
    public void onCreate() {
        // The grant must come before super.onCreate, so the permissions are already held during
        // startup.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        super.onCreate();
    }
}
