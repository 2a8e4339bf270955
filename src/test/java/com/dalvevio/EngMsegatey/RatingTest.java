/*
 * Checks rating a message from its page. A verified user signs in, opens the rating dialog and
 * picks four stars. The page then shows the rating block with new figures, and the backend holds
 * one RATE row for that user while the message's users count has risen by one. A second test, with
 * nobody logged in, first drops the active network and expects the no-network toast. It then
 * restores the network and expects the sign-in notice instead of the rating dialog.
 */
package com.dalvevio.EngMsegatey;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.parse.ParseUser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: rating a message. */
public class RatingTest extends AppTest {

    @Test
    public void aVerifiedUserRatesAMessage() throws Exception {
        // nanoTime makes the address unique on each run, so createUser does not collide with an
        // account left from an earlier run.
        String email = "rater" + System.nanoTime() + "@example.com";
        String user = Backend.createUser(email, true, "");
        ParseUser.logIn(email, "secret123");
        // The users count is read before rating so the last assertion checks a rise of one rather
        // than a fixed total; optInt yields 0 when the field is absent.
        int users = Backend.get("MSGES", "MsgLove0001").optInt("users");
        MainActivity main = startApp();
        View page = openPage(main, 0, 3);
        // Before this user rates, the rating block is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rating).getVisibility());

        page.findViewById(R.id.rateinLayou).performClick();
        // Idling lets the work posted by the click run, so the dialog exists before it is looked
        // up by its tag.
        idle(100);
        AlertDialog dialog = dialog(main, "ratingDialog");
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rating).getVisibility());
        // The literal "3" and "4.3" depend on the seeded ratings of MsgLove0001 plus this
        // four-star rate; changing that seed data changes them.
        assertEquals("3", ((TextView) page.findViewById(R.id.ratedusers)).getText().toString());
        assertEquals("4.3", ((TextView) page.findViewById(R.id.rates)).getText().toString());

        // The local RATE row is written in the background, so the test polls for it before asking
        // the backend.
        waitFor(() -> "MsgLove0001".equals(dbValue("SELECT ObjectId FROM RATE WHERE ObjectId = 'MsgLove0001'")));
        // Filtering by a pointer to the freshly created user means only this run's rating can
        // match, hence exactly one row.
        JSONArray rates = Backend.find("RATE", "{\"user\":" + Backend.pointer("_User", user) + "}");
        assertEquals(1, rates.length());
        assertEquals(4, rates.getJSONObject(0).getInt("rate"));
        assertEquals("MsgLove0001", rates.getJSONObject(0).getJSONObject("SMS").getString("objectId"));
        assertEquals(users + 1, Backend.get("MSGES", "MsgLove0001").getInt("users"));
    }

    @Test
    public void ratingNeedsTheNetworkAndASignedInUser() throws Exception {
        MainActivity main = startApp();
        View page = openPage(main, 0, 3);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same object can be put back after the offline
        // check.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.findViewById(R.id.rateinLayou).performClick();
        // The toast is checked with no idling, so the offline refusal must happen directly in the
        // click.
        assertEquals(main.getString(R.string.net_is_not_availble), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.findViewById(R.id.rateinLayou).performClick();
        idle(100);
        // With the network back and no login in this test, the click opens the sign-in notice and
        // no rating dialog.
        assertNotNull(dialog(main, "NoticeDialogFragment"));
        assertNull(dialog(main, "ratingDialog"));
    }
}
