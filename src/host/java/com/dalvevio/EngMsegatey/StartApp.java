/*
 * Drives a full app start in Robolectric. It builds the launcher activity, then turns the main
 * looper until the launcher starts another activity or 30 seconds pass, and builds MainActivity
 * from that intent. It prints every visible non-empty text of each window, and of a dialog if one
 * is showing, then writes a PNG of the main window under target.
 */
package com.dalvevio.EngMsegatey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (run by `mvn -Pstart test`, not a test): the launcher as the user
 * starts it, through to MainActivity; prints the texts on screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        // A single idle is not enough, because the launcher may start MainActivity only after its
        // database preparation ends on a later turn.
        long end = System.currentTimeMillis() + 30000;
        Intent next;
        // getNextStartedActivity takes the intent off the queue, so it is read once per turn and
        // kept in next.
        while ((next = shadowOf(launcher).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets work off the main thread move on between idles.
            Thread.sleep(20);
        }
        if (next == null) {
            System.out.println("The launcher did not go on:");
            print(launcher.getWindow().getDecorView());
            return;
        }
        // Building MainActivity from the launcher's own intent keeps its action and extras, which
        // openIntent reads to choose the first screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getTitle());
        print(main.getWindow().getDecorView());
        // The latest dialog can be the start dialog that MainActivity.onCreate shows, but it can
        // also be null or already dismissed, hence both checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        View root = main.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, which depends on the qualifiers
        // printed below.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("user.dir") + "/target/start.png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file + " (" + RuntimeEnvironment.getQualifiers() + ")");
    }

    /**
     * Walks the tree depth-first. An invisible or gone view returns before its children, so its
     * whole subtree is left out.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
