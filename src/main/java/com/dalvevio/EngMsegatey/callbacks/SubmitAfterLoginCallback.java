/*
 * Completes MessageSubmitter.submit: once the anonymous login succeeds, it submits the stored
 * message as the new user.
 */
package com.dalvevio.EngMsegatey.callbacks;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class SubmitAfterLoginCallback implements LogInCallback {

    final
    MessageSubmitter submitter;

    SubmitAfterLoginCallback(MessageSubmitter submitter) {
        this.submitter = submitter;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        // A failed login drops the message without any report.
        if (e == null) {
            MessageSubmitter.submitMessage(user, submitter.categoryId, submitter.messageCategory, submitter.messageText);
        }

    }
}
