/*
 * Finishes a Parse save reached through an EmailUpdateCallback, using the dialog at
 * holder.parent.dialog. It hides the progress indicator and resets the screen orientation. On
 * success it toasts and closes the dialog; on failure it shows a generic error toast and leaves
 * the dialog open.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.content.pm.ActivityInfo;

import com.dalvevio.EngMsegatey.R;
import com.parse.ParseException;
import com.parse.SaveCallback;

class EmailRestoreCallback implements SaveCallback
{
    final EmailUpdateCallback holder;

    EmailRestoreCallback(EmailUpdateCallback holder)
        {this.holder = holder;}

    @Override
    public void done(ParseException e)
    {
        if (holder.parent.dialog.progressDialog!=null&&holder.parent.dialog.progressDialog.isShowing())
        {holder.parent.dialog.progressDialog.dismiss();}
        holder.parent.dialog.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (e == null)
        {
            ToastUtil.showToast(R.string.pasReset, holder.parent.dialog.getActivity());
            // State-loss dismissal avoids an IllegalStateException if the activity has already
            // saved its state.
            holder.parent.dialog.dismissAllowingStateLoss();
        }
        else {ToastUtil.showToast(R.string.ErrorOcuer, holder.parent.dialog.getActivity());}
    }
}
