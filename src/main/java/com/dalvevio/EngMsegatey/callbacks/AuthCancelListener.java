/*
 * Handles AuthDialog's cancel button. Unless the dialog is in resendEmail mode, it also pops the
 * fragment back stack when fromStack is set.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnClickListener {
    final AuthDialog dialog;

    AuthCancelListener(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.mode != AuthMode.resendEmail && this.dialog.fromStack) {
            this.dialog.getFragmentManager().popBackStack();
        }
    }

}
