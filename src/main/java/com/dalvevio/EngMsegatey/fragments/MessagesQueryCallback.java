/*
 * Receives the result of the remote message query started by MessageListFragment. It hides the
 * progress bar and unlocks orientation, then fills the adapter on success or shows a network toast
 * on failure.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.callbacks.ToastUtil;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MessagesQueryCallback implements FindCallback<ParseObject>{
    final MessageListFragment fragment;

    MessagesQueryCallback(MessageListFragment messageListFragment) {
        fragment = messageListFragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        Activity activity = fragment.getActivity();
        // The activity is null if the fragment was detached while the query ran, and the UI steps
        // are then skipped.
        if (activity != null) {
            if (fragment.progressBar != null)
                fragment.progressBar.setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // On success the list is used only when the adapter exists and is still empty, so a result
        // that arrives after another source has loaded is dropped.
        if (e == null) {
            // populate the adapter
            if (fragment.adapter != null && fragment.adapter.getItemCount() == 0)
                fragment.populateAdapter(list);
        } else {
            if (activity != null)
                ToastUtil.showToast(R.string.net_is_not_availble, activity);
        }
    }
}
