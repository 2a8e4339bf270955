/*
 * Checks the dialogs MainActivity shows at start. startWith stores a newer version 2, whether the
 * update dialog can be dismissed, and a store address in the default preferences, so the update
 * dialog is the latest one shown. A forced update labels its negative button exit: the positive
 * button opens the store address and the negative one finishes the activity. An optional update
 * offers later and leaves the activity running. Without those settings the latest dialog is the
 * rate-app dialog, where ticking the first item turns off "noficationDailog" so a later start
 * shows no new dialog.
 */
package com.dalvevio.EngMsegatey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the update dialog and the rate-app dialog when MainActivity starts. */
public class StartDialogsTest extends AppTest {

    private MainActivity startWith(boolean cancelable) throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the values are in place before startApp reads them.
        preferences.edit().putInt("newVerstion", 2).putBoolean("updateAppDailogCancelable", cancelable)
                .putString("play_store", "market://details?id=com.dalvevio.EngMsegatey").commit();
        return startApp();
    }

    @Test
    public void aForcedUpdateOffersTheStoreOrExit() throws Exception {
        MainActivity main = startWith(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // getNextStartedActivity returns the intent the positive click started.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalvevio.EngMsegatey", store.getDataString());
        // The same dialog is still used after the store click, so its negative button can be tried
        // next.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanWait() throws Exception {
        MainActivity main = startWith(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.later), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(main.isFinishing());
    }

    @Test
    public void theRateDialogStopsOnceTheBoxIsTicked() throws Exception {
        MainActivity main = startApp();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView box = dialog.getListView();
        // Clicking position 0 with a view from the list's own adapter acts like ticking the box.
        box.performItemClick(box.getAdapter().getView(0, null, box), 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("noficationDailog", true));

        dialog.dismiss();
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the dismiss, the latest dialog is still the old one, which shows the new start
        // opened no rate dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
