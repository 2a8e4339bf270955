/*
 * Links the smart banner AdView's events back to its BannerAds. On load it marks the banner as
 * loaded and, if a container was already requested, calls showSmartBanner again to attach it. A
 * click that leaves the app sends an Admob click event to the tracker.
 */
package com.dalvevio.EngMsegatey.data;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class SmartBannerAdListener extends AdListener
{
    final BannerAds adManager;
    final Tracker tracker;

    SmartBannerAdListener(BannerAds manager, Tracker track)
    {
        adManager = manager;
        tracker = track;
    }

        @Override
        public void onAdLoaded()
        {
            super.onAdLoaded();
            adManager.smartBannerLoaded = true;
            // With no container yet, the banner waits until showSmartBanner provides one.
            if (adManager.smartBannerContainer != null)
            {
                adManager.showSmartBanner(adManager.smartBannerContainer);
            }
        }


        @Override
        public void onAdLeftApplication()
        {
            super.onAdLeftApplication();
            // The label differs from the medium rectangle's, so the two ads' clicks can be told
            // apart in analytics.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Admob")
                    .setAction("click")
                    .setLabel("Admobesviews2")
                    .build());
        }
    }
