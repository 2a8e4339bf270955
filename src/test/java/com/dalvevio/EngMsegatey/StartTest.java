/*
 * Checks the launch path. A first start copies Message.db and shows three categories, with
 * "Friendship" second and marked new while the first is not. A later BaseMainActivity finds the
 * database, finishes and starts MainActivity. The second test blocks the copy and expects the
 * error text, a hidden progress bar, a launcher that stays open, and one more Erorr row for
 * BaseMainActivity.oncompleate.
 */
package com.dalvevio.EngMsegatey;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (start) and job 2's first screen; ErrorLogger's report of a failed start (job 19). */
public class StartTest extends AppTest {

    @Test
    public void firstStartCopiesTheDatabaseAndShowsTheCategories() throws Exception {
        MainActivity main = startApp();
        assertTrue(app.getDatabasePath("Message.db").exists());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsCat);
        // Measuring and laying out by hand creates the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        assertEquals(3, list.getAdapter().getItemCount());
        View friendship = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Friendship", ((TextView) friendship.findViewById(R.id.text1)).getText().toString());
        assertEquals(View.VISIBLE, friendship.findViewById(R.id.imageNew).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageNew).getVisibility());

        // a later start finds the file and goes straight on
        BaseMainActivity again = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedCopyShowsTheErrorTextAndIsReported() throws Exception {
        // Existing error rows are counted first so the check is a rise of one.
        int reports = Backend.find("Erorr", "{\"Erorr_place\":\"BaseMainActivity.oncompleate\"}").length();
        File databases = app.getDatabasePath("Message.db").getParentFile();
        // mkdirs makes sure the folder exists so listFiles does not return null; emptying it lets
        // the folder delete succeed.
        databases.mkdirs();
        for (File file : databases.listFiles()) {
            file.delete();
        }
        assertTrue(databases.delete() && databases.createNewFile());  // a file where the folder should be: the copy fails

        BaseMainActivity launcher = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        // The copy runs in the background, so the error text is polled for.
        waitFor(() -> launcher.findViewById(R.id.errorText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, launcher.findViewById(R.id.progressBar).getVisibility());
        assertFalse(launcher.isFinishing());
        waitFor(() -> Backend.find("Erorr", "{\"Erorr_place\":\"BaseMainActivity.oncompleate\"}").length() == reports + 1);
    }
}
