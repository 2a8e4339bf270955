/*
 * Handles a tap on a category row. It clears the cached messages, sends an analytics click event
 * labelled with the row's title, and after a 300 ms delay posts a task that opens that category's
 * message list. The task reads the category id for the tapped position through the adapter
 * reference.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dalvevio.EngMsegatey.AnalyticsSampleApp;
import com.dalvevio.EngMsegatey.PagerAdapter.ItemListAdapter;
import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.data.DataManager;

class CategoryClickListener implements com.dalvevio.EngMsegatey.PagerAdapter.OnItemClickListener {
    final SmsCatFragment owner;
    final ItemListAdapter adapter;

    CategoryClickListener(SmsCatFragment owner, ItemListAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    public void onItemClick(View view, int position) {
        // Clears the kept message list before the category is opened.
        DataManager.getInstance().setCachedMessages(null);
        // The title is read from the tapped view rather than from the adapter's data, so it is the
        // text the row shows.
        TextView titleView = (TextView) view.findViewById(R.id.text1);
        String title = titleView.getText().toString();
        AnalyticsSampleApp.getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("MainFragment").setAction("click").setLabel(title).build());
        // new Handler() posts to the current thread's looper, which for a click event is the main
        // thread.
        new Handler().postDelayed(new FragmentOpenTask(this, position, title), 300);
    }
}
