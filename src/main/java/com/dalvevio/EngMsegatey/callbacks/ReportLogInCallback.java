/*
 * Continues sendReport after an anonymous login. On success it saves the report as the new user
 * with the dialog's current message id; on a login error the report is dropped.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class ReportLogInCallback implements LogInCallback {

    final ReportDialog fragment;
    final String message;

    ReportLogInCallback(ReportDialog fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void done(ParseUser parseUser, ParseException e) {
        if (e == null) {
            fragment.saveReport(message, parseUser, fragment.messageId);
        }
    }

}
