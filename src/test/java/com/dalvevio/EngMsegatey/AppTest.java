package com.dalvevio.EngMsegatey;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts from a fresh application (InstalledApp: the manifest's
 * permissions granted) and runs the main looper until what it waits for arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /** The MainActivity that startApp opened, to pause, stop or re-create it. */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void getApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Singletons outlive the application between tests. Clearing them keeps one test's user,
     * DataManager and sync flag from reaching the next test.
     */
    @After
    public void resetSingletons() throws Exception {
        ParseReset.reset();
        // The static field instance is cleared by reflection, so no test reuses the previous
        // application's DataManager.
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MyReceiver.isSyncRunning = false;
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock time bounds the wait, since the looper's clock moves only as this loop
        // advances it.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round advances the looper clock by 100 ms, which fires delayed posts. The short
            // sleep lets background threads, such as network calls, make progress.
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
        // The launcher finishes once it has started MainActivity, and its next started intent is
        // used to build that activity.
        waitFor(() -> launcher.get().isFinishing());
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).setup();
        // Runs the work that startup posted before the activity is handed out.
        idle(100);
        return mainController.get();
    }

    /** Taps a drawer entry as the user does. */
    protected static void openDrawerItem(MainActivity main, int position) {
        // The position is passed as the item id too.
        main.drawerView.performItemClick(null, position, position);
        idle(100);
    }

    /** Taps a row of a list and waits for the delayed screen change. */
    protected static void tapRow(RecyclerView list, int position) {
        tap(list, position);
        // 500 ms covers the 300 ms delay before the list or pager opens.
        idle(500);
    }

    /** Taps a row of a list as the user does. */
    protected static void tap(RecyclerView list, int position) {
        // Measuring and laying out at 320 by 2000 creates holders only for rows within that
        // height. A position beyond it has no holder, and the click then fails with a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens a category, then a message of it, and returns that message's page. */
    protected static View openPage(MainActivity main, int category, int message) {
        tapRow((RecyclerView) main.findViewById(R.id.SmsCat), category);
        tapRow((RecyclerView) main.findViewById(R.id.SmsMseges), message);
        // Pages are tagged with their position as a string.
        return ((ViewPager) main.findViewById(R.id.pagerMsage)).findViewWithTag("" + message);
    }

    /** The dialog of the dialog fragment with that tag, in the activity or any fragment of it, or null. */
    protected static AlertDialog dialog(MainActivity main, String tag) {
        DialogFragment fragment = find(main.getSupportFragmentManager(), tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /**
     * Searches depth-first through child fragment managers, keeping the first match. A null
     * fragment list counts as empty.
     */
    private static DialogFragment find(FragmentManager manager, String tag) {
        DialogFragment found = (DialogFragment) manager.findFragmentByTag(tag);
        for (Fragment fragment : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
            if (found == null && fragment != null && fragment.isAdded()) {
                found = find(fragment.getChildFragmentManager(), tag);
            }
        }
        return found;
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs what the click posted, such as dialogs and screen changes.
        idle(100);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static String error(Dialog dialog, int id) {
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Fills the share form (ShareUsFragment) and taps its send button. */
    protected static void send(MainActivity main, int category, String text) {
        ((Spinner) main.findViewById(R.id.spinner2)).setSelection(category);
        ((EditText) main.findViewById(R.id.editText1)).setText(text);
        main.findViewById(R.id.button1).performClick();
        idle(100);
    }

    /** Delivers SyncScheduler's alarm as the system does. */
    protected void deliverAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the next scheduled alarm's PendingIntent. It fails with a NullPointerException
        // when no alarm is scheduled.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
    }

    /** One value from the app's database. */
    protected static String dbValue(String sql, String... args) {
        Cursor cursor = DataManager.getInstance().getDatabase().rawQuery(sql, args);
        try {
            // Returns null when the query finds no row. Only the first column of the first row is
            // read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
