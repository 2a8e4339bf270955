/*
 * Handles a delayed list-item click. It stores the host list's items in DataManager's cache, then
 * replaces the content frame with a MessagePagerFragment opened at the clicked position. On
 * Lollipop and later it adds a shared-element transition and explode transitions.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.transition.TransitionInflater;
import android.view.View;

import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.data.DataManager;

class ItemClickRunnable implements Runnable{

    final int position;
    final View itemView;
    final ItemClickListener host;

    ItemClickRunnable(ItemClickListener host, int pos, View view) {
        this.host = host;

        position = pos;
        itemView = view;
    }

    @Override
    public void run() {
        try {
            // store the current item list so we can quickly go back
            DataManager.getInstance().setCachedMessages(host.fragment.adapter.getItems());

            FragmentTransaction  transaction = host.fragment.getFragmentManager().beginTransaction();
            // Passes the list fragment's current title text, category id and type along with the
            // clicked position.
            Fragment fragment = MessagePagerFragment.newInstance(position, host.fragment.titleView.getText().toString(),host.fragment.categoryId,host.fragment.type);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The clicked view gets a transition name and is registered as the shared element
                // under that same name, which links it to the matching view in the new fragment.
                itemView.setTransitionName("setTransitionName");
                transaction.addSharedElement(itemView, "setTransitionName");
                host.fragment.setSharedElementReturnTransition(TransitionInflater.from(host.fragment.getActivity()).inflateTransition(R.transition.change_image_transform));
                host.fragment.setExitTransition(TransitionInflater.from(host.fragment.getActivity()).inflateTransition(android.R.transition.explode));
                fragment.setSharedElementEnterTransition(TransitionInflater.from(host.fragment.getActivity()).inflateTransition(R.transition.change_image_transform));
                fragment.setEnterTransition(TransitionInflater.from(host.fragment.getActivity()).inflateTransition(android.R.transition.explode));
            }
            transaction.replace(R.id.content_frame, fragment);
            // The back stack entry lets Back return to the list, and
            // MessageListFragment.onViewCreated then reuses its existing adapter items.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            // Any failure, such as a detached fragment with no fragment manager, is logged here
            // instead of being thrown.
            DataManager.getInstance().logError(e, "ItemClickRunnable.run");
        }
    }
}
