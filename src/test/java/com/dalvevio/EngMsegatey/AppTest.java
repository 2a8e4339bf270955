package com.dalvevio.EngMsegatey;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts from a fresh application (InstalledApp: the manifest's
 * permissions granted) and runs the main looper until what it waits for arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void getApp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetSingletons() throws Exception {
        ParseReset.reset();
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MyReceiver.isSyncRunning = false;
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher as the user does and returns the MainActivity it opens. */
    protected MainActivity startApp() throws Exception {
        final ActivityController<BaseMainActivity> launcher = Robolectric.buildActivity(BaseMainActivity.class).setup();
        waitFor(() -> launcher.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).setup().get();
        idle(100);
        return main;
    }

    /** Taps a drawer entry as the user does. */
    protected static void openDrawerItem(MainActivity main, int position) {
        main.drawerView.performItemClick(null, position, position);
        idle(100);
    }

    /** Taps a row of a list and waits for the delayed screen change. */
    protected static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(500);
    }

    /** One value from the app's database. */
    protected static String dbValue(String sql, String... args) {
        Cursor cursor = DataManager.getInstance().getDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
