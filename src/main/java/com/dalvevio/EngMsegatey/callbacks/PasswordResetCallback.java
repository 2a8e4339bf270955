/*
 * Handles the result of a Parse password-reset request from AuthDialog. It hides the progress
 * dialog and unlocks orientation. On success it confirms with a toast and closes the dialog; on
 * failure it shows a toast, also marking the email field when the address is unknown.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.pm.ActivityInfo;
import android.text.Html;

import com.dalvevio.EngMsegatey.R;
import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

class PasswordResetCallback implements RequestPasswordResetCallback {

    final
    AuthDialog owner;

    PasswordResetCallback(AuthDialog owner) {
        this.owner = owner;
    }

    @Override
    public void done(ParseException e) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {

            owner.progressDialog.dismiss();

        }
        owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (e == null) {
            // When the dialog was shown from the back stack, that entry is popped before the
            // dialog dismisses itself.
            if (owner.fromStack) {
                owner.getFragmentManager().popBackStack();
            }
            ToastUtil.showToast(R.string.pasReset, owner.getActivity());
            owner.dismissAllowingStateLoss();
        } else if (e.getCode() == ParseException.EMAIL_NOT_FOUND) {
            ToastUtil.showToast(R.string.Email_notFound, owner.getActivity());
            owner.email.setError(Html.fromHtml("<font color='red'>" + owner.getString(R.string.Email_notFound) + "</font>"));

        } else {
            ToastUtil.showToast(R.string.ErrorOcuer, owner.getActivity());
        }


    }
}
