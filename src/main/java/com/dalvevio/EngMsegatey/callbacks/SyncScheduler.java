/*
 * Registers a repeating, device-waking alarm that broadcasts the Sync action to MyReceiver. The
 * PendingIntent matches on each call, so calling schedule() again replaces the earlier alarm
 * instead of adding another.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dalvevio.EngMsegatey.MyReceiver;

public class SyncScheduler {
	private final AlarmManager alarmManager;
	private final PendingIntent syncIntent;

	public SyncScheduler(final Context context) {
		final Intent intent = new Intent(context, MyReceiver.class);
		intent.setAction("Sync");

		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		syncIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	public void schedule() {
		// first run after 5 minutes, then every 6 hours
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + 300000L, 21600000L,
				syncIntent);
	}

}
