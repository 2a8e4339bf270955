/*
 * Common RecyclerView holder type, so the news adapter can create and bind both news and ad rows
 * through one type.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder  extends RecyclerView.ViewHolder{
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
