/*
 * Adds even gaps around RecyclerView items, with an extra top gap only on the first item.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {

        // With spacing 16 each side gets 8, so neighbours sit 16 apart, and 16 goes below every
        // item.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.bottom = spacing;


        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }

    }
}
