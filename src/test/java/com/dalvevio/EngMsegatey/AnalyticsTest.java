/*
 * Seeds the app's database so the launch counts as a later start, then drives a category tap, the
 * sign-in dialog from drawer entry 4, the settings screen and an uncaught exception. After that it
 * reads the tracker's local hit store to check the parameters of each hit. Hits are checked in
 * decoded form, with one hit per line.
 */
package com.dalvevio.EngMsegatey;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * Job 19: the tracker's events, screens and uncaught exceptions, kept in its local store until
 * dispatched. Its own sandbox (another graphics mode): the analytics singleton keeps the store of
 * the first application it met.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AnalyticsTest extends AppTest {

    /**
     * Returns an empty string while the store file does not exist yet, so waitFor keeps polling
     * instead of failing on a missing database.
     */
    private String hits() throws Exception {
        File store = app.getDatabasePath("google_analytics_v4.db");
        if (!store.exists()) {
            return "";
        }
        // The store is opened read only, so reading it never changes what the tracker will
        // dispatch.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT hit_string FROM hits2", null);
        StringBuilder hits = new StringBuilder();
        while (cursor.moveToNext()) {
            // Stored hit strings are URL-encoded, and decoding them lets the assertions match
            // plain text such as the exception details.
            hits.append(URLDecoder.decode(cursor.getString(0), "UTF-8")).append('\n');
        }
        db.close();
        return hits.toString();
    }

    @Test
    public void eventsScreensAndCrashesReachTheTracker() throws Exception {
        // a later start: the database is in place, so the first run's copy does not clear the tracker's store
        File database = app.getDatabasePath("Message.db");
        database.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("Message.db")) {
            Files.copy(in, database.toPath());
        }
        MainActivity main = startApp();
        tapRow((RecyclerView) main.findViewById(R.id.SmsCat), 1);
        openDrawerItem(main, 4);
        AlertDialog account = dialog(main, "NoticeDialogFragment");
        type(account, R.id.email, "sara@example.com");
        type(account, R.id.password, "secret123");
        click(account, R.id.sing_in);
        Robolectric.buildActivity(SettingsActivites.class).setup();
        // Calls the app's installed default handler directly, using a thread that is created but
        // never started, so that only the handler's reporting runs.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));

        // The exception hit may be written after the handler returns, so the store is polled until
        // it appears.
        waitFor(() -> hits().contains("t=exception"));
        String hits = hits();
        assertTrue(hits, hits.contains("t=event") && hits.contains("ec=MainFragment") && hits.contains("el=Friendship"));
        // The sign-in event must be recorded without the typed email in any hit.
        assertTrue(hits, hits.contains("ec=SingUpDialog") && hits.contains("ea=sing_in") && !hits.contains("sara@example.com"));
        assertTrue(hits, hits.contains("t=screenview") && hits.contains("cd=SettingsActivites"));
        // The exception description holds the thread name and the message on two lines.
        assertTrue(hits, hits.contains("exd=threadName = worker\ngetLocalizedMessage()=boom"));
    }
}
