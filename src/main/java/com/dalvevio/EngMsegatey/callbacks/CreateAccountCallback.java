/*
 * Handles the result of a Parse sign-up started from an AuthDialog. It first hides the dialog's
 * progress indicator and resets the requested screen orientation. On success it shows a toast and
 * closes the dialog; otherwise it may set an error on the email field.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.pm.ActivityInfo;
import android.text.Html;

import com.dalvevio.EngMsegatey.R;
import com.parse.ParseException;
import com.parse.SignUpCallback;

class CreateAccountCallback implements SignUpCallback
{
    final AuthDialog fragment;

    CreateAccountCallback(AuthDialog fragment)
        {this.fragment = fragment;}

    @Override
    public void done(ParseException e)
    {
        // The progress dialog may never have been created or may already be gone, so both
        // conditions are checked before dismissing.
        if (fragment.progressDialog!=null&&fragment.progressDialog.isShowing())
        { fragment.progressDialog.dismiss();}
        // Returns orientation control to the system whether sign-up succeeded or failed.
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (e==null)
        {
            ToastUtil.showToast(R.string.AcountCreated, fragment.getActivity());
            // Dismisses even if the activity has already saved its state, where a plain dismiss
            // would throw IllegalStateException.
            fragment.dismissAllowingStateLoss();
        }
        else
        {
            // EMAIL_TAKEN, INVALID_EMAIL_ADDRESS and PASSWORD_MISSING each map to a message on the
            // email field; any other code shows nothing.
            if (e.getCode()==ParseException.EMAIL_TAKEN)
            {
                // The message is wrapped in a red font tag and parsed by Html.fromHtml, so the
                // error text is shown in red.
                fragment.email.setError(Html.fromHtml("<font color='red'>" + fragment.getString(R.string.EMAIL_TAKEN) + "</font>"));
            }
            else if (e.getCode()==ParseException.INVALID_EMAIL_ADDRESS)
            {
                fragment.email.setError(Html.fromHtml("<font color='red'>" + fragment.getString(R.string.sureFromEmail) + "</font>"));
            }
            else if (e.getCode()==ParseException.PASSWORD_MISSING)
            {
                fragment.email.setError(Html.fromHtml("<font color='red'>" + fragment.getString(R.string.surepasword) + "</font>"));
            }
        }
    }
}
