/*
 * Callback for a tap on a news row, given the tapped view and its adapter position in the news
 * list.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.view.View;

public interface OnNewsClickListener {
    void onNewsClick(View view, int pos);
}
