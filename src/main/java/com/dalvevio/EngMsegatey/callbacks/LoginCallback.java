/*
 * Handles the result of a Parse login started from AuthDialog. It closes any progress dialog and
 * unlocks orientation. On success it loads the user's rates and dismisses the dialog; otherwise it
 * reports the failure on the form fields or in a toast.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.pm.ActivityInfo;
import android.text.Html;

import com.dalvevio.EngMsegatey.R;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LoginCallback implements LogInCallback {

    final
    AuthDialog owner;

    LoginCallback(AuthDialog owner) {
        this.owner = owner;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        // Lets the activity follow the sensor again whatever the outcome.
        owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (user != null) {
            owner.loadRates(user);
            owner.dismissAllowingStateLoss();
        } else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
            // A wrong name or password marks both fields, but the email field only when the dialog
            // has one.
            if (owner.email != null) {
                owner.email.setError(Html.fromHtml("<font color='red'>" + owner.getString(R.string.parsesureFromUsername) + "</font>"));
            }
            owner.password.setError(Html.fromHtml("<font color='red'>" + owner.getString(R.string.parsesurepasword) + "</font>"));
        } else if (e.getCode() == ParseException.CONNECTION_FAILED) {
            ToastUtil.showToast(R.string.net_is_not_availble, owner.getActivity());
        } else {
            ToastUtil.showToast(R.string.ErrorOcuer, owner.getActivity());
        }

    }
}
