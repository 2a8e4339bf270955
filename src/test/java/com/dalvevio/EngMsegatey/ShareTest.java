/*
 * Exercises the share form from drawer item 3 and the SHAREUS entry for text sent by other apps.
 * The toasts show what the form checks: length, category and links. A good message is then saved
 * to MSGES unaccepted, with its category, the nickname "Unknown" when none is set, and a userShare
 * pointer. Further tests cover a new member without a nickname, a disabled member who is refused,
 * the nickname and sign-up buttons, and text passed in an ACTION_SEND intent.
 */
package com.dalvevio.EngMsegatey;

import android.content.Intent;
import android.widget.EditText;

import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (share a message with the community) and 13 (share from another app). */
public class ShareTest extends AppTest {

    @Test
    public void aMessageIsCheckedThenSharedAfterAnAnonymousLogin() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, 3);
        // "too short" fails the length check even with a category chosen.
        send(main, 1, "too short");
        assertEquals(main.getString(R.string.write_words), ShadowToast.getTextOfLatestToast());
        // A long text with category index 0 draws the select-category toast.
        send(main, 0, "Long enough but without a category");
        assertEquals(main.getString(R.string.selectGroub), ShadowToast.getTextOfLatestToast());
        // A text containing a link is refused.
        send(main, 1, "Visit http://example.org for more love");
        assertEquals(main.getString(R.string.containURl), ShadowToast.getTextOfLatestToast());

        String text = "Love is patient and kind " + System.nanoTime();
        send(main, 1, text);
        assertEquals(main.getString(R.string.thanks), ShadowToast.getTextOfLatestToast());
        // A successful share clears the text field.
        assertEquals("", ((EditText) main.findViewById(R.id.editText1)).getText().toString());
        waitFor(() -> Backend.find("MSGES", "{\"MESSAGE\":\"" + text + "\"}").length() == 1);
        JSONObject row = Backend.find("MSGES", "{\"MESSAGE\":\"" + text + "\"}").getJSONObject(0);
        // New messages are stored unaccepted; MSG_CAT 1 matches the index given to send, and
        // CATOGREY points to CatLove001.
        assertFalse(row.getBoolean("Accepted"));
        assertEquals(1, row.getInt("MSG_CAT"));
        assertEquals("CatLove001", row.getJSONObject("CATOGREY").getString("objectId"));
        assertEquals("Unknown", row.getString("Nikname"));
        // userShare is filled even though the test never logs in, so the share signs someone in
        // first.
        assertNotNull(row.getJSONObject("userShare").getString("objectId"));
    }

    /** A new member (its user row with the extra fields) signs in and sends the text from the share form. */
    private MainActivity shareAsNewMember(String extra, String text) throws Exception {
        String email = "member" + System.nanoTime() + "@example.com";
        // extra is spliced into the user's JSON, which is why the disabled case starts with a
        // comma; "" adds nothing.
        Backend.createUser(email, true, extra);
        ParseUser.logIn(email, "secret123");
        MainActivity main = startApp();
        openDrawerItem(main, 3);
        send(main, 2, text);
        return main;
    }

    @Test
    public void aMemberWithoutANicknameSharesAsUnknown() throws Exception {
        String text = "A friend is a gift you give yourself " + System.nanoTime();
        shareAsNewMember("", text);
        waitFor(() -> Backend.find("MSGES", "{\"MESSAGE\":\"" + text + "\"}").length() == 1);
        assertEquals("Unknown", Backend.find("MSGES", "{\"MESSAGE\":\"" + text + "\"}").getJSONObject(0).getString("Nikname"));
    }

    @Test
    public void aDisabledUserIsRefused() throws Exception {
        String text = "A message from a disabled user " + System.nanoTime();
        MainActivity main = shareAsNewMember(",\"disabled\":true", text);
        // showedToast looks at every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.disabled)));
        // An absent row gives nothing to poll for, so a fixed wait is used before checking that
        // the count stays zero.
        Thread.sleep(1000);
        assertEquals(0, Backend.find("MSGES", "{\"MESSAGE\":\"" + text + "\"}").length());
    }

    @Test
    public void theNicknameAndSignUpButtonsOpenTheirDialogs() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, 3);
        main.findViewById(R.id.nikname).performClick();
        idle(100);
        // The dialog is fetched again by tag for each step rather than held in a variable.
        type(dialog(main, "NikeNameChange"), R.id.changeNikNam, "Nora");
        dialog(main, "NikeNameChange").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        main.findViewById(R.id.sing_up).performClick();
        idle(100);
        // The notice dialog holds the sign-in button.
        assertNotNull(dialog(main, "NoticeDialogFragment").findViewById(R.id.sing_in));
    }

    @Test
    public void textSharedFromAnotherAppFillsTheShareForm() throws Exception {
        startApp();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared from a browser");
        SHAREUS share = Robolectric.buildActivity(SHAREUS.class, send).setup().get();
        // SHAREUS passes the text on by starting another activity; that intent is used to build
        // MainActivity, which puts the text into the share field.
        Intent next = shadowOf(share).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        assertEquals("Shared from a browser", ((EditText) main.findViewById(R.id.editText1)).getText().toString());
    }
}
