/*
 * Shows the message categories as a vertical list. When the view is created, it reads the category
 * items from the database, gives them to an ItemListAdapter, and installs a CategoryClickListener
 * that opens the tapped category's messages.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevio.EngMsegatey.PagerAdapter.ItemListAdapter;
import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.callbacks.SpacingItemDecoration;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;

public class SmsCatFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_sms_cat, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView messageCatView = (RecyclerView) view.findViewById(R.id.SmsCat);

        // A fixed size lets RecyclerView skip laying itself out again when the adapter's content
        // changes.
        messageCatView.setHasFixedSize(true);
        messageCatView.setScrollbarFadingEnabled(true);
        messageCatView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spacing is 10 dp from the system density, e.g. 30 pixels at density 3.0.
        messageCatView.addItemDecoration(new SpacingItemDecoration((int) (Resources.getSystem().getDisplayMetrics().density * 10.0f)));

        ItemListAdapter adapter = new ItemListAdapter(MessageDatabaseHelper.getCategoryItems(DataManager.getInstance().getDatabase()));

        messageCatView.setAdapter(adapter);

        // The listener is set here, before any tap can arrive, because row holders call the
        // adapter's listener field directly when clicked.
        adapter.setListener(new CategoryClickListener(this, adapter));
    }

}
