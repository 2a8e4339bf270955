/*
 * Runnable that moves a banner AdView into a target LinearLayout. A view can have only one parent,
 * so the ad is removed from any other parent first.
 */
package com.dalvevio.EngMsegatey.data;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

class AdViewAttacher implements Runnable
{
    final AdView adView;
    final LinearLayout container;
    final BannerAds adManager;

    AdViewAttacher(BannerAds bannerAds, AdView view, LinearLayout layout)
    {
        adManager = bannerAds;
        adView = view;
        container = layout;
    }

    @Override
    public void run()
    {
        try
        {
            ViewGroup vg = (ViewGroup) this.adView.getParent();
            // No parent means the ad is attached for the first time, so it is added directly.
            if (vg != null)
            {
                // Already inside the target container, so it is not added a second time.
                if (!vg.equals(this.container))
                {
                    vg.removeView(this.adView);
                    this.container.addView(this.adView);
                }
            }
            else{this.container.addView(this.adView);}
        }
        catch (Exception e) {}
    }
}
