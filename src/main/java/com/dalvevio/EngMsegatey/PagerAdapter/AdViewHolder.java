/*
 * Holds one ad row of the news list. Its item view is a LinearLayout that the shared
 * medium-rectangle ad is placed into when the row is bound.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvevio.EngMsegatey.data.DataManager;

public class AdViewHolder extends BaseViewHolder {
    final NewsListAdapter adapter;
    public final LinearLayout container;

    public AdViewHolder(NewsListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = (LinearLayout) view;
    }

    /**
     * Does nothing once the container has a child, so rebinding a holder that already shows the ad
     * neither adds nor resumes it again.
     */
    public void loadAd() {
        if (this.container.getChildCount() == 0) {
            DataManager.getInstance().showMediumRectangle(this.container);
            DataManager.getInstance().resumeMediumRectangle();
            if (DataManager.getInstance().isMediumRectangleLoaded()) {
                // Fixes the height at 260 dp using the system density; at density 2.0 that is 520
                // pixels. If the ad has not loaded yet, the height is left as it was.
                this.container.getLayoutParams().height = (int) (Resources.getSystem().getDisplayMetrics().density * 260.0f);
            }
        }
    }
}
