/*
 * Owns two ad views, a medium rectangle and a smart banner, each created and loaded at most once
 * until destroyAds discards it. The show methods remember the target container but attach only
 * after the ad has loaded. Before that, the matching listener sets the loaded flag in onAdLoaded
 * and calls the show method again with the saved container. Attachment is posted through a Handler
 * to an AdViewAttacher. Pause, resume and destroy do nothing for a view that has not been created.
 */
package com.dalvevio.EngMsegatey.data;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalvevio.EngMsegatey.AnalyticsSampleApp;
import com.dalvevio.EngMsegatey.R;

class BannerAds
{
    private final Context context;
    private AdView mediumRectAd = null;
    /**
     * Set to true by MediumRectangleAdListener when the ad loads; only destroyAds clears it.
     */
    boolean mediumRectLoaded = false;
    /**
     * Last container given to showMediumRectangle; the listener re-shows the ad into it once
     * loading finishes. destroyAds does not clear it.
     */
    LinearLayout mediumRectContainer;
    
    
    private AdView smartBannerAd = null;
    /**
     * Defaults to false; SmartBannerAdListener sets it and destroyAds clears it.
     */
    boolean smartBannerLoaded;
    LinearLayout smartBannerContainer;
    
    

    public BannerAds(Context c)
    {
        context = c;
    }

    /**
     * Builds and requests an ad only when none exists, so repeated calls never start a second
     * load. A new view is built only after destroyAds has set the field back to null.
     */
    public void loadMediumRectangle()
    {

        if (mediumRectAd == null)
        {
            mediumRectAd = new AdView(context);
            mediumRectAd.setPadding(-50, 0, -50, 0);
            mediumRectAd.setAdUnitId(context.getString(R.string.adview0id));
            mediumRectAd.setAdListener(new MediumRectangleAdListener(this, AnalyticsSampleApp.getDefaultTracker()));
            mediumRectAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mediumRectAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void loadSmartBanner()
    {
        if (smartBannerAd == null)
        {

            smartBannerAd = new AdView(context);
            smartBannerAd.setPadding(-10, 0, -10, 0);
            smartBannerAd.setAdUnitId(context.getString(R.string.adview2id));
            smartBannerAd.setAdListener(new SmartBannerAdListener(this, AnalyticsSampleApp.getDefaultTracker()));
            smartBannerAd.setAdSize(AdSize.SMART_BANNER);
            smartBannerAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void resumeMediumRectangle()
    {
        if (mediumRectAd != null)
        {
            mediumRectAd.resume();
        }
    }

    public void pauseMediumRectangle()
    {
        if (mediumRectAd != null)
        {
            mediumRectAd.pause();
        }
    }

    public void resumeSmartBanner()
    {
        if (smartBannerAd != null)
        {
            smartBannerAd.resume();
        }
    }

    public void pauseSmartBanner()
    {
        if (smartBannerAd != null)
        {
            smartBannerAd.pause();
        }
    }

    /**
     * Clears both loaded flags first, so a later show does not attach a destroyed view. Each ad is
     * then detached from its parent, destroyed and set to null, so the next show builds a fresh
     * one.
     */
    public void destroyAds()
    {
        mediumRectLoaded = false;
        smartBannerLoaded = false;
        if (mediumRectAd != null)
        {
            if (mediumRectContainer != null)
            {
                ViewGroup vg = (ViewGroup) mediumRectAd.getParent();
                if (vg != null)
                {vg.removeView(mediumRectAd);}
            }
            mediumRectAd.destroy();
            mediumRectAd = null;
        }

        if (smartBannerAd != null)
        {

            if (smartBannerContainer != null)
            {
                ViewGroup vg = (ViewGroup) smartBannerAd.getParent();
                if (vg != null)
                {vg.removeView(smartBannerAd);}
            }

            smartBannerAd.destroy();
            smartBannerAd = null;
        }
    }

    /**
     * Example: the first call with no ad builds it and starts loading, and smartBannerLoaded is
     * still false, so nothing is attached yet. When onAdLoaded fires, the listener sets the flag
     * and calls this method again, and the ad is then attached to the saved container.
     */
    public void showSmartBanner(final LinearLayout container)
    {
        smartBannerContainer = container;
        if (smartBannerAd == null)
        {
            loadSmartBanner();
        }
        if (smartBannerLoaded)
        {
            attachAdView(smartBannerAd, smartBannerContainer);
        }
    }
    
 
    /**
     * Works the same way as showSmartBanner: it attaches at once if the ad is loaded, and
     * otherwise attaches through the listener's later call.
     */
    public void showMediumRectangle(final LinearLayout container)
    {
        mediumRectContainer = container;
        if (mediumRectAd == null)
        {
            loadMediumRectangle();
        }
        if (mediumRectLoaded)
        {
            attachAdView(mediumRectAd, mediumRectContainer);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread. The attach then runs on a later pass of that loop.
     */
    private void attachAdView(AdView ad, LinearLayout container)
    {

        new Handler().post(new AdViewAttacher(this, ad, container));
    }


    public boolean isMediumRectangleLoaded()
    {
        return mediumRectLoaded;
    }
}
