/*
 * Replaces the report dialog's positive-button handler so that invalid input keeps the dialog
 * open. It checks the network and requires a trimmed length of at least 5 before sending and
 * dismissing.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;

import com.dalvevio.EngMsegatey.R;

class ReportClickListener implements View.OnClickListener {
    final ReportDialog fragment;
    final AlertDialog dialog;

    ReportClickListener(ReportDialog fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            final String message = fragment.reportInput.getText().toString()
                    .trim();
            // Example: "  abc " trims to 3 characters, so the error is shown and the dialog stays
            // open.
            if (message.length() < 5) {
                fragment.reportInput.setError(Html.fromHtml("<font color='red'>"
                        + fragment.getString(R.string.misReporteDis)
                        + "</font>"));
            } else {
                // sendReport receives the untrimmed text with a period appended.
                fragment.sendReport(fragment.reportInput.getText().toString()+".");
                dialog.dismiss();
            }
        } else {
            ToastUtil.showToast(R.string.net_is_not_availble, fragment.getActivity());
        }
    }

}
