/*
 * Links the medium rectangle AdView's events back to its BannerAds. On load it marks the ad as
 * loaded and, if a container was already requested, calls showMediumRectangle again so the ad is
 * attached. A click that leaves the app sends an Admob click event to the tracker.
 */
package com.dalvevio.EngMsegatey.data;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class MediumRectangleAdListener extends AdListener
{
    final BannerAds adManager;
    final Tracker tracker;

    MediumRectangleAdListener(BannerAds manager, Tracker track)
    {
        adManager = manager;
        tracker = track;
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        adManager.mediumRectLoaded = true;
        // With no container yet, the ad stays loaded but unattached until showMediumRectangle is
        // called.
        if (adManager.mediumRectContainer != null)
        {
            adManager.showMediumRectangle(adManager.mediumRectContainer);
        }
    }


    @Override
    public void onAdLeftApplication()
    {
        super.onAdLeftApplication();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("click")
                .setLabel("Admobesviews")
                .build());
    }
}
