/*
 * Collects report text either for a specific message, identified by object id, or for the app
 * itself when the id is the literal APPREPORTE. The id comes from the arguments on first creation
 * and from saved state afterwards. sendReport makes sure a Parse user exists, logging in
 * anonymously through ReportLogInCallback if needed. saveReport then either saves an APPReporte
 * object with device info, or looks up this user's earlier report on the message and passes the
 * result to ReportSaver.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class ReportDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Message object id or APPREPORTE; package-private so ReportLogInCallback can read it.
     */
    String messageId;

    /**
     * Read by ReportClickListener to validate the input.
     */
    EditText reportInput;

    public static ReportDialog newInstance(String messageId) {
        ReportDialog dialog = new ReportDialog();

        Bundle b = new Bundle();
        b.putString("object", messageId);

        dialog.setArguments(b);
        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the id survives recreation, because onCreate reads the arguments only when
        // there is no saved state.
        outState.putString("object", messageId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            messageId = savedInstanceState.getString("object");
        }
        // The sentinel id switches the hint to the app-report text.
        if ("APPREPORTE".equals(messageId)) {
            reportInput.setHint(R.string.AppReporte);

        }

        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            messageId = getArguments().getString("object");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.reporte, new LinearLayout(getActivity()), false);

        reportInput = (EditText) view.findViewById(R.id.reporte);
        dialog.setView(view).setNegativeButton(android.R.string.cancel, null).setPositiveButton(R.string.reporte, this);
        AlertDialog alert = dialog.create();
        // AlertDialog creates its buttons only when shown, so show() must come before getButton.
        // Replacing the button's click listener keeps the dialog from closing automatically on
        // invalid input.
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ReportClickListener(this, alert));
        return alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // the positive button gets its own listener in onCreateDialog
    }

    /**
     * Anonymous login happens only when there is no current user; in that case the report is saved
     * from the login callback.
     */
    final void sendReport(String message) {
        ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            ParseAnonymousUtils.logIn(new ReportLogInCallback(this, message));
        } else {
            saveReport(message, user, messageId);
        }
    }

    /**
     * For a message report, it looks for a Reporte row that matches both this user and the
     * message, so ReportSaver can skip duplicates.
     */
    final void saveReport(String message, ParseUser user, String messageId) {
        if ("APPREPORTE".equals(messageId)) {
            ParseObject object = new ParseObject("APPReporte");
            object.put("user", user);
            object.put("UserMsege", message + ".");
            DataManager.getInstance().addDeviceInfo(object).saveInBackground();
        } else {
            // Builds a pointer to the MSGES message without fetching it.
            ParseObject sms = ParseObject.createWithoutData("MSGES", messageId);
            ParseQuery query = ParseQuery.getQuery("Reporte");
            query.whereEqualTo("SMS", sms);
            query.whereEqualTo("user", user);
            query.findInBackground(new ReportSaver(this, user, sms, message));
        }
    }

}
