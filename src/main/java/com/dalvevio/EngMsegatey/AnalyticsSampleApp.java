/*
 * Runs once per process before any activity and sets up the app-wide services in order. It
 * initializes the Parse client from string resources, then DataManager, then the analytics
 * tracker, then crash reporting, and last the sync alarm. The tracker and the main-screen flag are
 * static, so activities and the ads runnable reach them without a reference to the Application.
 */
package com.dalvevio.EngMsegatey;

import android.app.Application;

import com.dalvevio.EngMsegatey.callbacks.ExceptionDescriptionParser;
import com.dalvevio.EngMsegatey.callbacks.SyncScheduler;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import java.util.ArrayList;

/**
 * Sets up Parse, DataManager, the analytics tracker (uncaught exceptions reported through
 * ExceptionDescriptionParser) and the background sync.
 */
public class AnalyticsSampleApp extends Application {

    /**
     * Null until onCreate runs, so getDefaultTracker returns null before then.
     */
    private static Tracker tracker;
    /**
     * True while the main screen is stopped; the ads are destroyed when it stays so.
     */
    static boolean mainScreenStopped;

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        DataManager.initialize(this);
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        // The reporter is given the previous default handler so it can pass each crash on after
        // reporting it. It has to be built before the setDefaultUncaughtExceptionHandler call
        // below, or it would wrap itself.
        ExceptionReporter reporter = new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), this);
        reporter.setExceptionParser(new ExceptionDescriptionParser(this, new ArrayList()));
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        new SyncScheduler(this).schedule();
    }

    public static synchronized Tracker getDefaultTracker() {
        return tracker;
    }

    public static boolean isMainScreenStopped() {
        return mainScreenStopped;
    }
}
