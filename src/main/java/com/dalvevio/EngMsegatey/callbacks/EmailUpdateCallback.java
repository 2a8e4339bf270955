/*
 * Second step of the resend-verification flow. Once the temporary address is saved, it sets the
 * user's email and username back to the entered address and saves again, and EmailRestoreCallback
 * handles the result. On failure it reverts the email locally, unlocks orientation, hides progress
 * and shows an error toast.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.pm.ActivityInfo;

import com.dalvevio.EngMsegatey.R;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

class EmailUpdateCallback implements SaveCallback {

    final EmailVerifyCallback parent;

    EmailUpdateCallback(EmailVerifyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            ParseUser.getCurrentUser().setEmail(
                    parent.dialog.email.getText().toString().trim());
            // The username is set to the address as well, keeping the email-as-username rule from
            // sign-up.
            ParseUser.getCurrentUser().setUsername(
                    parent.dialog.email.getText().toString().trim());
            ParseUser.getCurrentUser().saveInBackground(
                    new EmailRestoreCallback(this));
        } else {
            // Discards the unsaved temporary address held on the local user object.
            ParseUser.getCurrentUser().revert("email");
            parent.dialog.getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (parent.dialog.progressDialog != null && parent.dialog.progressDialog.isShowing()) {
                parent.dialog.progressDialog.dismiss();
            }
            ToastUtil.showToast(R.string.ErrorOcuer,
                    parent.dialog.getActivity());
        }
    }
}
