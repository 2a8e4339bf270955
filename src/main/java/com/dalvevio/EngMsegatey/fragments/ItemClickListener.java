/*
 * Forwards a list item click to ItemClickRunnable after a 200 ms delay, carrying the clicked
 * position and view.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.os.Handler;
import android.view.View;

import com.dalvevio.EngMsegatey.PagerAdapter.OnNewsClickListener;

class ItemClickListener implements OnNewsClickListener {
    final MessageListFragment fragment;

    ItemClickListener(MessageListFragment messageListFragment) {
        this.fragment = messageListFragment;
    }

    @Override
    public void onNewsClick(View view, int pos) {
        // The Handler posts to the looper of the thread that created it.
        new Handler().postDelayed(new ItemClickRunnable( this,pos,view),200);

    }
}
