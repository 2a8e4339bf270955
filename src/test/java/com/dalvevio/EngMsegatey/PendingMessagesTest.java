/*
 * Checks the moderation flow for pending messages against the local Parse Server through Backend.
 * A test either creates unaccepted MSGES rows itself or sends one from the share form as a guest.
 * It then opens drawer entry 2, whose list loads from the server asynchronously, so each count is
 * polled. The rating dialog's negative button accepts a message and its neutral button deletes
 * one. Accepting also writes a LoveSMS row under the same objectId. The guest test then runs the
 * sync alarm to bring the accepted message into the local database.
 */
package com.dalvevio.EngMsegatey;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: pending messages from the server, accepted or deleted by an admin. */
public class PendingMessagesTest extends AppTest {

    private static String pending(String text) throws Exception {
        // nanoTime keeps ids unique, so rows left on the server by earlier runs do not collide.
        String id = "Pend" + System.nanoTime();
        Backend.create("MSGES", "{\"objectId\":\"" + id + "\",\"MESSAGE\":\"" + text + "\",\"MSG_CAT\":2,\"Accepted\":false,"
                + "\"CATOGREY\":" + Backend.pointer("CAT", "CatFrnd002") + ",\"userShare\":" + Backend.pointer("_User", "UserSara01") + "}");
        return id;
    }

    @Test
    public void anAdminAcceptsOneAndDeletesAnother() throws Exception {
        String accepted = pending("Friendship doubles joy and halves sorrow.");
        String deleted = pending("A short pending message to delete.");
        // Logging in before the launch makes the pages show the admin's action row.
        ParseUser.logIn("admin@example.com", "secret123");
        MainActivity main = startApp();
        openDrawerItem(main, 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        // Polled because the list fills only when the server query returns.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        tapRow(list, 2);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pagerMsage);
        View page = pager.findViewWithTag("2");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tableRow1).getVisibility());

        page.findViewById(R.id.rateinLayou).performClick();
        idle(100);
        // the admin mends the text before accepting: the copy takes the mended text
        ((EditText) dialog(main, "ratingDialog").findViewById(R.id.details)).setText("Friendship doubles joy and halves sorrow!");
        // The negative button accepts the message.
        dialog(main, "ratingDialog").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Both writes land on the server after the click, so each is polled.
        waitFor(() -> Backend.get("MSGES", accepted).getBoolean("Accepted")
                && Backend.get("LoveSMS", accepted).optBoolean("Accepted"));
        // The copy takes its Nikname from the user pointed to by userShare.
        assertEquals("Sara", Backend.get("LoveSMS", accepted).getString("Nikname"));
        assertEquals("Friendship doubles joy and halves sorrow!", Backend.get("LoveSMS", accepted).getString("MESSAGE"));

        pager.setCurrentItem(0);
        idle(100);
        pager.findViewWithTag("0").findViewById(R.id.rateinLayou).performClick();
        idle(100);
        // The neutral button deletes the message.
        dialog(main, "ratingDialog").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Once the row is gone, the server answers a GET with error code 101.
        waitFor(() -> Backend.get("MSGES", deleted).optInt("code") == 101);
    }

    @Test
    public void aGuestsMessageIsAcceptedThenSyncedUnderItsName() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, 3);
        String text = "A guest says friends are family we choose " + System.nanoTime();
        // No one is logged in here, so the message is sent as a guest.
        send(main, 2, text);
        // Exactly one row must carry the unique text.
        waitFor(() -> Backend.find("MSGES", "{\"MESSAGE\":\"" + text + "\"}").length() == 1);
        String id = Backend.find("MSGES", "{\"MESSAGE\":\"" + text + "\"}").getJSONObject(0).getString("objectId");
        // Switches to the admin account in the same running app.
        ParseUser.logOut();
        ParseUser.logIn("admin@example.com", "secret123");
        openDrawerItem(main, 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        tapRow(list, 0);
        ((ViewPager) main.findViewById(R.id.pagerMsage)).findViewWithTag("0").findViewById(R.id.rateinLayou).performClick();
        idle(100);
        dialog(main, "ratingDialog").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> Backend.get("MSGES", id).getBoolean("Accepted") && Backend.get("LoveSMS", id).optBoolean("Accepted"));
        // A message with no user is copied under the name "Unknown".
        assertEquals("Unknown", Backend.get("LoveSMS", id).getString("Nikname"));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Runs the scheduled sync the way the system alarm would.
        deliverAlarm();
        // The test treats a sync_time later than now as the sign that the sync has finished.
        waitFor(() -> preferences.getLong("sync_time", 0) > System.currentTimeMillis());
        assertEquals("Unknown", dbValue("SELECT AUTHER FROM MESSAGES WHERE objectId = ?", id));
    }

    @Test
    public void othersSeePendingMessagesWithoutActions() throws Exception {
        pending("Pending for everyone to read.");
        MainActivity main = startApp();
        openDrawerItem(main, 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // Confirms that at least one unaccepted message exists on the server, so a pending page is
        // shown.
        assertTrue(Backend.find("MSGES", "{\"Accepted\":false}").length() >= 1);
        tapRow(list, 0);
        View page = ((ViewPager) main.findViewById(R.id.pagerMsage)).findViewWithTag("0");
        // Without an admin login, the action row stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tableRow1).getVisibility());
    }
}
