/*
 * Checks the report dialog for a single message and for the app as a whole. The message report
 * rejects a description that is too short, showing an error on the field and keeping the dialog
 * open. A longer text closes it and saves a Reporte row pointing at the message, and the message's
 * Reporte count goes up by one. The app report is opened from drawer item 5, shows its own hint
 * and stores an APPReporte row that carries the app version.
 */
package com.dalvevio.EngMsegatey;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 10: reporting a message or the app, with an anonymous login when nobody is signed in. */
public class ReportTest extends AppTest {

    @Test
    public void aMessageReportIsCheckedThenSaved() throws Exception {
        String text = "Wrong category " + System.nanoTime();
        // The count is taken first so the final check is a rise of one, whatever earlier runs
        // left.
        int reports = Backend.get("MSGES", "MsgLove0001").optInt("Reporte");
        MainActivity main = startApp();
        View page = openPage(main, 0, 3);
        page.findViewById(R.id.reporting).performClick();
        idle(100);
        AlertDialog dialog = dialog(main, "ratingDialog");
        // Padding around two letters must still fail validation.
        type(dialog, R.id.reporte, " ab ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.misReporteDis), error(dialog, R.id.reporte));
        // On a validation error the positive button leaves the dialog open, so the user can
        // correct the text.
        assertTrue(dialog.isShowing());

        type(dialog, R.id.reporte, text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The stored description is the typed text with ".." appended, so the query looks for
        // that. The row arrives asynchronously, so the test polls for it.
        waitFor(() -> Backend.find("Reporte", "{\"Description\":\"" + text + "..\"}").length() == 1);
        JSONArray rows = Backend.find("Reporte", "{\"Description\":\"" + text + "..\"}");
        assertEquals("MsgLove0001", rows.getJSONObject(0).getJSONObject("SMS").getString("objectId"));
        assertEquals(reports + 1, Backend.get("MSGES", "MsgLove0001").getInt("Reporte"));
    }

    @Test
    public void theAppIsReportedFromTheDrawer() throws Exception {
        String text = "Slow to open " + System.nanoTime();
        MainActivity main = startApp();
        openDrawerItem(main, 5);
        AlertDialog dialog = dialog(main, "ratingDialog");
        assertEquals(main.getString(R.string.AppReporte), ((EditText) dialog.findViewById(R.id.reporte)).getHint().toString());
        type(dialog, R.id.reporte, text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Backend.find("APPReporte", "{\"UserMsege\":\"" + text + "..\"}").length() == 1);
        // The version is stored as the string "1.0", not as a number.
        assertEquals("1.0", Backend.find("APPReporte", "{\"UserMsege\":\"" + text + "..\"}").getJSONObject(0).getString("App_verstion"));
    }
}
