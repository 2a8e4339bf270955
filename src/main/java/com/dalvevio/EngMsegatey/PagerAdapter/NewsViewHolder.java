/*
 * Holds the title, subtitle and badge views of one news row. It sends taps to the owning
 * NewsListAdapter's listener with the row's current adapter position.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.R;

public class NewsViewHolder extends BaseViewHolder implements View.OnClickListener {
    final NewsListAdapter adapter;
    final ImageView newBadge;
    /**
     * Public, unlike the other views, so code outside this package can reach the title view.
     */
    public final TextView titleView;
    final TextView subtitleView;

    public NewsViewHolder(NewsListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView) view.findViewById(R.id.text1);
        this.newBadge = (ImageView) view.findViewById(R.id.imageNew);
        this.subtitleView = (TextView) view.findViewById(R.id.text2);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onNewsClick(v, this.getAdapterPosition());
    }
}
