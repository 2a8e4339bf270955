/*
 * Drives the background sync by delivering the scheduler's alarm and waiting on the preferences it
 * writes. After one sync, "sync_time" lies in the future and "newVerstion" is 2. "time" equals the
 * updatedAt of the newest accepted message, and the local MESSAGES table holds the server's rows
 * and edits. One notification counts the new messages, and the next MainActivity marks the first
 * category new and shows the update dialog. A second alarm with nothing new keeps "time" and adds
 * no notification. With the notification setting off, messages are still stored but nothing is
 * notified.
 */
package com.dalvevio.EngMsegatey;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the background sync from SyncScheduler's alarm; the next start's update dialog (job 15). */
public class SyncTest extends AppTest {

    @Test
    public void theAlarmStoresNewMessagesAndNotifies() throws Exception {
        startApp();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Accepted messages sorted by updatedAt, read before the alarm, supply the newest
        // timestamp and the expected count; the where clause is the URL-encoded {"Accepted":true}.
        JSONArray accepted = Backend.request("GET", "classes/MSGES?where=%7B%22Accepted%22%3Atrue%7D&order=updatedAt", null).getJSONArray("results");
        deliverAlarm();
        // Both values are polled because the sync writes them in the background.
        waitFor(() -> preferences.getLong("sync_time", 0) > System.currentTimeMillis() && preferences.getInt("newVerstion", 0) == 2);

        String newest = accepted.getJSONObject(accepted.length() - 1).getString("updatedAt");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // 'Z' is a literal in the pattern, so the UTC zone must be set by hand or the time would
        // be read in the local zone.
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(iso.parse(newest).getTime(), preferences.getLong("time", 0));
        assertEquals("Love is not about how many days, but how much you love each day.",
                dbValue("SELECT MESSAGE FROM MESSAGES WHERE objectId = 'MsgSrv00001'"));
        assertEquals("Sara", dbValue("SELECT AUTHER FROM MESSAGES WHERE objectId = 'MsgSrv00001'"));
        assertEquals("You are the first thought of my morning and the last of my night, always.",
                dbValue("SELECT MESSAGE FROM MESSAGES WHERE objectId = 'MsgLove0001'"));
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The text counts one fewer than the accepted rows; this figure depends on the seeded
        // local data.
        assertEquals((accepted.length() - 1) + " new messages", shadowOf(notifications.get(0)).getContentText().toString());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) next.findViewById(R.id.SmsCat);
        categories.measure(0, 0);
        categories.layout(0, 0, 320, 1000);
        assertEquals(View.VISIBLE, categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageNew).getVisibility());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(next.getString(R.string.update), update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // nothing new since: "time" stays, no second notification
        long time = preferences.getLong("time", 0);
        // Resetting sync_time to 0 lets the next wait spot the second run by its value turning
        // positive.
        preferences.edit().putLong("sync_time", 0).commit();
        deliverAlarm();
        waitFor(() -> preferences.getLong("sync_time", 0) > 0);
        assertEquals(time, preferences.getLong("time", 0));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void theNotificationSettingSilencesTheSync() throws Exception {
        startApp();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putBoolean("notification", false).commit();
        deliverAlarm();
        waitFor(() -> preferences.getLong("sync_time", 0) > 0);
        // A non-null id shows the message was stored even though notifications are off.
        assertTrue(dbValue("SELECT objectId FROM MESSAGES WHERE objectId = 'MsgSrv00002'") != null);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
