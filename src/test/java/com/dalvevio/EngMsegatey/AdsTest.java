/*
 * Walks the app from the launcher into MainActivity, opens a category and then one of its
 * messages, and checks where the ad views land. An AdView is expected in the list's ad row, in the
 * banner container above the pager, and in the pager's ad page. Once that page holds an ad, the
 * list row is expected to be empty. Stopping the screen and coming back before the delayed destroy
 * runs keeps the banner. Staying stopped empties both the banner and the page.
 */
package com.dalvevio.EngMsegatey;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the medium rectangle in list rows and ad pages, the smart banner, destroyed 30 s after the main screen stops. */
public class AdsTest extends AppTest {

    /** Cuts DelayedAdsDestroyThread's 30 s wait short, as its own comment allows, and runs what it posts. */
    private static void endDelay() throws Exception {
        // getAllStackTraces lists every live thread, so this finds each pending destroy thread
        // without holding a reference to it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DelayedAdsDestroyThread) {
                thread.interrupt();
                // Joining waits until the interrupted thread has finished and posted its work, so
                // the idle below has something to run.
                thread.join();
            }
        }
        // Runs whatever the destroy thread posted to the main looper, which is where the views are
        // removed.
        idle(100);
    }

    @Test
    public void adsFillTheirContainersAndGoWhenTheScreenStaysStopped() throws Exception {
        ActivityController<BaseMainActivity> launcher = Robolectric.buildActivity(BaseMainActivity.class).setup();
        // The launcher starts MainActivity and then finishes itself, so its finishing marks the
        // point where the next intent is ready.
        waitFor(() -> launcher.get().isFinishing());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        idle(100);
        tapRow((RecyclerView) main.findViewById(R.id.SmsCat), 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        // RecyclerView creates holders only after measure and layout, and
        // findViewHolderForAdapterPosition returns null until then.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        idle(100);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the ad row of a category list.
        assertTrue(row.getChildAt(0) instanceof AdView);

        tapRow(list, 0);
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.LinearLayoutLayoutViewPager);
        idle(100);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        ((ViewPager) main.findViewById(R.id.pagerMsage)).setCurrentItem(1);
        idle(100);
        ViewGroup page = (ViewGroup) main.findViewById(R.id.AdViewFragments1);
        assertTrue(page.getChildAt(0) instanceof AdView);
        // The page's ad is checked first, so the row must be empty by the time this runs.
        assertEquals(0, row.getChildCount());

        // Returning before the delay ends must cancel the destroy, so the banner keeps its one
        // child.
        controller.pause().stop().restart().resume();
        endDelay();
        assertEquals(1, banner.getChildCount());

        // This time there is no restart, so the delayed destroy goes ahead.
        controller.pause().stop();
        endDelay();
        assertEquals(0, banner.getChildCount());
        assertEquals(0, page.getChildCount());
    }
}
