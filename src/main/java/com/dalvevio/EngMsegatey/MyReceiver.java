/*
 * Runs a sync from a broadcast. onReceive accepts only the "Sync" action and returns early while
 * the "sync_time" preference lies in the future. It prepares the database and fetches messages
 * through getAndStoreMSGs, either at once or from SyncCompletionCallback once the database is
 * ready. MessagesFindCallback receives each batch. The static isSyncRunning flag makes overlapping
 * calls in the process skip a second fetch. The version query runs on every accepted broadcast,
 * whatever the database state.
 */
package com.dalvevio.EngMsegatey;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.dalvevio.EngMsegatey.data.DatabaseInitializer;
import com.dalvevio.EngMsegatey.data.DatabaseState;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

/**
 * Receives SyncScheduler's "Sync" alarm: stores the accepted messages changed since the "time"
 * preference, then notifies with the count of new ones; also reads the latest version info.
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Only set here, never cleared here; until something resets it, every later getAndStoreMSGs
     * call returns early.
     */
    static boolean isSyncRunning;
    SharedPreferences preferences;
    int newMessageCount;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"Sync".equals(intent.getAction())) {
            return;
        }
        // The application context is kept because the query callbacks use it after onReceive has
        // returned.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The "sync_time" preference is a not-before time; its default of 0 never blocks.
        if (System.currentTimeMillis() < preferences.getLong("sync_time", 0)) {
            return;
        }
        // The time of the last stored update, in epoch milliseconds. The default of 0 asks for
        // every accepted message.
        long time = preferences.getLong("time", 0);
        DatabaseInitializer initializer = new DatabaseInitializer(this.context);
        if (initializer.prepareDatabase() == DatabaseState.READY) {
            getAndStoreMSGs(time);
        } else {
            initializer.setCallback(new SyncCompletionCallback(this, time));
        }
        ParseQuery<ParseObject> versionQuery = ParseQuery.getQuery("Version");
        versionQuery.orderByDescending("versionCode");
        versionQuery.setLimit(1);
        versionQuery.findInBackground(new VersionInfoCallback(this));
    }

    /**
     * Asks for the next batch of up to 990 accepted messages changed after the given time, oldest
     * first; does nothing while another batch is being fetched or stored.
     */
    void getAndStoreMSGs(long time) {
        if (isSyncRunning) {
            return;
        }
        isSyncRunning = true;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("MSGES");
        query.whereEqualTo("Accepted", true);
        // The comparison is strictly greater, so a message exactly at the stored time is not
        // fetched again. The ascending order puts the newest update last in each batch.
        query.whereGreaterThan("updatedAt", new Date(time));
        query.orderByAscending("updatedAt");
        query.include("userShare");
        // Changes beyond 990 are left for later calls.
        query.setLimit(990);
        query.findInBackground(new MessagesFindCallback(this, time));
    }

    void showNotification(int count) {
        // Notifications stay on unless the "notification" preference is set to false.
        if (!preferences.getBoolean("notification", true)) {
            return;
        }
        // A tap opens the launcher rather than MainActivity, so the database is prepared first.
        // With request code 0 and FLAG_UPDATE_CURRENT, the same pending intent is reused.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, BaseMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Notify is called with id 1, so a new count replaces the previous notification instead of
        // adding another. Auto-cancel removes it when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.new_messages, count))
                .setContentIntent(open)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }
}
