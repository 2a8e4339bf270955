/*
 * Callback for a tap on an ItemListAdapter row, given the tapped view and its adapter position.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
