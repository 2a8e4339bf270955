/*
 * Handles the refetched current user during resend-verification. If the server reports the email
 * as unverified, it saves a random temporary address and chains EmailUpdateCallback to restore the
 * entered one. If the email is already verified, it closes the dialog with a notice. In that
 * branch and on errors, it hides progress and unlocks orientation itself.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.pm.ActivityInfo;

import com.dalvevio.EngMsegatey.R;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Random;

class EmailVerifyCallback implements GetCallback<ParseObject> {

    /**
     * Also read by EmailUpdateCallback through parent.dialog.
     */
    final AuthDialog dialog;

    EmailVerifyCallback(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if (e == null) {
            dialog.logEvent("sendEmail", parseObject.getObjectId());
            if (!parseObject.getBoolean("emailVerified")) {
                // set a temporary address first; the save callback then restores the entered one
                Random random = new Random();
                // nextInt(9999999) returns 0 to 9999998, so repeated attempts usually produce
                // different temporary addresses.
                int suffix = random.nextInt(9999999);
                ParseUser.getCurrentUser().setEmail(
                        "aaajkgjhvjjhghjgjhvhvhgc" + suffix
                                + "@gmail.com");
                ParseUser.getCurrentUser().saveInBackground(new EmailUpdateCallback(this));
            } else {
                if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
                    dialog.progressDialog.dismiss();
                }
                dialog.getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                // Tolerates the callback arriving after the activity has saved its state.
                dialog.dismissAllowingStateLoss();
                ToastUtil.showToast(R.string.emailveryfied,
                        dialog.getActivity());
            }
        } else {
            if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
                dialog.progressDialog.dismiss();
            }
            dialog.getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            ToastUtil.showToast(R.string.ErrorOcuer,
                    dialog.getActivity());
        }
    }
}
