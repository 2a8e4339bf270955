package com.dalvevio.EngMsegatey.callbacks;

import android.content.pm.ActivityInfo;
import android.text.Html;

import com.dalvevio.EngMsegatey.R;
import com.parse.ParseException;
import com.parse.SignUpCallback;

class SignUpCallback2 implements SignUpCallback
{
    final AuthDialog fragment;

    SignUpCallback2(AuthDialog f)
        {fragment = f;}

    @Override
    public void done(ParseException e)
    {
        if (fragment.progressDialog!=null&&fragment.progressDialog.isShowing())
        { fragment.progressDialog.dismiss();}
        fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Success closes the dialog; any failure keeps it open so the user can correct the fields.
        if (e==null)
        {
            ToastUtil.showToast(R.string.AcountCreated, fragment.getActivity());
            fragment.dismissAllowingStateLoss();
        }
        else
        {
            // Parse codes 203, 125 and 201 each map to a message on the email field; any other
            // code shows nothing.
            if (e.getCode()==203)
            {
                fragment.email.setError(Html.fromHtml("<font color='red'>" + fragment.getString(R.string.EMAIL_TAKEN) + "</font>"));
            }
            else if (e.getCode()==125)
            {
                fragment.email.setError(Html.fromHtml("<font color='red'>" + fragment.getString(R.string.sureFromEmail) + "</font>"));
            }
            else if (e.getCode()==201)
            {
                fragment.email.setError(Html.fromHtml("<font color='red'>" + fragment.getString(R.string.surepasword) + "</font>"));
            }
        }
    }
};
