/*
 * Tests the account dialog against the server reached through Backend. Each test starts the app,
 * opens drawer entry 4 and drives the dialog's fields and buttons. Server answers arrive
 * asynchronously, so each assertion comes after a waitFor on something visible: a field error, a
 * toast, a row in the local RATE table, or Backend's users and mail. Addresses built from
 * System.nanoTime keep sign-up and recovery clear of accounts left by earlier runs.
 */
package com.dalvevio.EngMsegatey;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the account dialog (AuthDialog) and its callbacks against the server. */
public class AccountTest extends AppTest {

    /**
     * Drawer entry 4 shows the dialog under the tag "NoticeDialogFragment", as openDrawerEntry
     * does.
     */
    private AlertDialog openAccount(MainActivity main) {
        openDrawerItem(main, 4);
        return dialog(main, "NoticeDialogFragment");
    }

    /** Opens the sign-up form and sends it with password "secret123" and the given confirmation. */
    private static AlertDialog signUp(AlertDialog dialog, String email, String confirmation) {
        // The first click switches to the sign-up form, and the second sends it.
        click(dialog, R.id.sing_up);
        type(dialog, R.id.email, email);
        type(dialog, R.id.password, "secret123");
        type(dialog, R.id.password2, confirmation);
        click(dialog, R.id.sing_up);
        return dialog;
    }

    @Test
    public void signInChecksTheFieldsThenLoadsTheUsersRates() throws Exception {
        MainActivity main = startApp();
        AlertDialog dialog = openAccount(main);
        // "sara@" fails the local email check before any request is made; the five-character
        // password then fails the local password check.
        type(dialog, R.id.email, "sara@");
        click(dialog, R.id.sing_in);
        assertEquals(main.getString(R.string.sureFromEmail), error(dialog, R.id.email));
        type(dialog, R.id.email, "sara@example.com");
        type(dialog, R.id.password, "12345");
        click(dialog, R.id.sing_in);
        assertEquals(main.getString(R.string.surepasword), error(dialog, R.id.password));

        type(dialog, R.id.password, "wrong-password");
        click(dialog, R.id.sing_in);
        // The wait ends once the password error differs from the local message, which means the
        // server has answered.
        waitFor(() -> error(dialog, R.id.password) != null && !error(dialog, R.id.password).equals(main.getString(R.string.surepasword)));
        assertEquals(main.getString(R.string.parsesurepasword), error(dialog, R.id.password));
        assertEquals(main.getString(R.string.parsesureFromUsername), error(dialog, R.id.email));

        // a trailing space, as a keyboard's suggestion leaves it
        type(dialog, R.id.email, "sara@example.com ");
        type(dialog, R.id.password, "secret123");
        click(dialog, R.id.sing_in);
        // A successful sign-in loads the user's rates, so the wait ends when a known rated id
        // appears in RATE.
        waitFor(() -> "MsgSrv00001".equals(dbValue("SELECT ObjectId FROM RATE WHERE ObjectId = 'MsgSrv00001'")));
        assertFalse(dialog.isShowing());
        // The stored email has no trailing space, which shows the typed address was trimmed before
        // login.
        assertEquals("sara@example.com", ParseUser.getCurrentUser().getEmail());
    }

    @Test
    public void signUpChecksThePasswordsAndTellsATakenEmail() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        MainActivity main = startApp();
        // The mismatched confirmation gives a local error on the second password field, with no
        // request.
        AlertDialog dialog = signUp(openAccount(main), email, "secret124");
        assertEquals(main.getString(R.string.pasnotmatch), error(dialog, R.id.password2));

        type(dialog, R.id.password2, "secret123");
        type(dialog, R.id.nikname, "Nora");
        click(dialog, R.id.sing_up);
        waitFor(() -> main.getString(R.string.AcountCreated).equals(ShadowToast.getTextOfLatestToast()));
        // The nickname from the form is stored in the server user's "nikName" field.
        assertEquals("Nora", Backend.find("_User", "{\"email\":\"" + email + "\"}").getJSONObject(0).getString("nikName"));
        assertTrue(Backend.mail().contains("confirm the e-mail address " + email));

        // A second sign-up with the same address must fail, with the error on the email field.
        AlertDialog again = signUp(openAccount(main), email, "secret123");
        waitFor(() -> error(again, R.id.email) != null);
        assertEquals(main.getString(R.string.EMAIL_TAKEN), error(again, R.id.email));
    }

    @Test
    public void passwordRecoveryTellsAnUnknownEmail() throws Exception {
        MainActivity main = startApp();
        AlertDialog dialog = openAccount(main);
        // The first click opens the recovery form, and the second sends it.
        click(dialog, R.id.recoverPasword);
        type(dialog, R.id.email, "nobody" + System.nanoTime() + "@example.com");
        click(dialog, R.id.recoverPasword);
        waitFor(() -> error(dialog, R.id.email) != null);
        assertEquals(main.getString(R.string.Email_notFound), error(dialog, R.id.email));

        type(dialog, R.id.email, "sara@example.com");
        click(dialog, R.id.recoverPasword);
        waitFor(() -> main.getString(R.string.pasReset).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The reset mail names the address as the username, and the dialog has closed after
        // success.
        assertTrue(Backend.mail().contains("reset your password for EngMsegatey (your username is 'sara@example.com')"));
    }

    @Test
    public void anUnverifiedUserGetsTheVerificationMailAgain() throws Exception {
        String email = "unverified" + System.nanoTime() + "@example.com";
        // The user is created unverified and logged in before startApp, so the dialog opens with
        // the email already filled in.
        String id = Backend.createUser(email, false, "");
        ParseUser.logIn(email, "secret123");
        // Splitting with limit -1 keeps trailing empty pieces, so the length is the number of
        // matches plus one; for example, two earlier mails give 3. Comparing the length before and
        // after proves exactly one more mail.
        int mails = Backend.mail().split("confirm the e-mail address " + email, -1).length;
        MainActivity main = startApp();
        AlertDialog dialog = openAccount(main);
        assertEquals(email, ((android.widget.EditText) dialog.findViewById(R.id.email)).getText().toString());
        // For an unverified user, the recovery button sends the verification mail again, as the
        // count below checks.
        click(dialog, R.id.recoverPasword);
        waitFor(() -> main.getString(R.string.pasReset).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mails + 1, Backend.mail().split("confirm the e-mail address " + email, -1).length);
        // Sending again leaves the user's email unchanged.
        assertEquals(email, Backend.find("_User", "{\"username\":\"" + email + "\"}").getJSONObject(0).getString("email"));

        // the account is gone from the server: the fetch fails, and the wait ends with an error
        Backend.request("DELETE", "users/" + id, null);
        AlertDialog again = openAccount(main);
        click(again, R.id.recoverPasword);
        waitFor(() -> main.getString(R.string.ErrorOcuer).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown during the wait must be dismissed after the failure, not left
        // on screen.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
