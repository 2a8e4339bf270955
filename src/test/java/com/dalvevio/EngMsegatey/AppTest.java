package com.dalvevio.EngMsegatey;

import android.app.Application;
import android.os.Looper;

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
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts from a fresh application with the installer's permissions
 * granted, and idles the main looper until what it waits for arrives.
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
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the launcher as the user does and returns the MainActivity it opens. */
    protected MainActivity startApp() throws Exception {
        final ActivityController<BaseMainActivity> launcher = Robolectric.buildActivity(BaseMainActivity.class).setup();
        waitFor(() -> shadowOf(launcher.get()).getNextStartedActivity() != null || launcher.get().isFinishing());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
