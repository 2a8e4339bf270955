/*
 * Holds the title and badge views of one ItemListAdapter row. As its own click listener, it
 * forwards taps to the adapter's listener with the row's adapter position.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.R;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ImageView newBadge;

    final TextView titleView;

    final ItemListAdapter adapter;

    public ItemViewHolder(ItemListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(R.id.text1);
        newBadge = (ImageView) view.findViewById(R.id.imageNew);
        view.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // getAdapterPosition gives the row's current position, which can be NO_POSITION (-1) while
        // the adapter is updating.
        adapter.listener.onItemClick(view, this.getAdapterPosition());
    }
}
