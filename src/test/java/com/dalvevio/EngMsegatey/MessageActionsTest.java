/*
 * Opens message 2 of the third category and presses each action on its page in turn. Copy puts the
 * text on the clipboard and shows a toast. Share starts an ACTION_SEND intent. The third button
 * starts a chooser wrapping an intent aimed at one package. Important toggles the message's
 * IMPORTANT column, its toast and its icon. Each started intent is read back through the shadow of
 * the activity.
 */
package com.dalvevio.EngMsegatey;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: copy, share, share to WhatsApp and mark important on a message page. */
public class MessageActionsTest extends AppTest {
    /**
     * The text of that message in the bundled data.
     */
    private static final String TEXT = "Good morning! May your coffee be strong and your day be kind.";

    @Test
    public void copyShareAndImportant() throws Exception {
        MainActivity main = startApp();
        View page = openPage(main, 2, 2);

        page.findViewById(R.id.textcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.textcopy), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.imageShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(TEXT, share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.whatsapp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser carries the intent it wraps in EXTRA_INTENT, so the target package and text
        // are read from there.
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(TEXT, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.imageImportant).performClick();
        // MsgMorn0001 is the row behind that page.
        assertEquals("1", dbValue("SELECT IMPORTANT FROM MESSAGES WHERE objectId = 'MsgMorn0001'"));
        assertEquals(main.getString(R.string.addToImportant), ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId shows which drawable resource the button now displays.
        assertEquals(R.drawable.ic_action_important, shadowOf(((android.widget.ImageButton) page.findViewById(R.id.imageImportant)).getDrawable()).getCreatedFromResId());
        // A second press toggles the flag back to 0.
        page.findViewById(R.id.imageImportant).performClick();
        assertEquals("0", dbValue("SELECT IMPORTANT FROM MESSAGES WHERE objectId = 'MsgMorn0001'"));
        assertEquals(main.getString(R.string.removeFromImportant), ShadowToast.getTextOfLatestToast());
    }
}
