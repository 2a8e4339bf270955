package com.dalvevio.EngMsegatey;

import com.dalvevio.EngMsegatey.data.DataManager;

/**
 * Posted by DelayedAdsDestroyThread after its wait. Each stop of the main screen posts one.
 */
class DestroyAdsRunnable implements Runnable {
    final DelayedAdsDestroyThread thread;

    DestroyAdsRunnable(DelayedAdsDestroyThread thread) {
        this.thread=thread;
    }

    @Override
    public void run() {
        // Destroys ads only while the main screen stays stopped.
        if (AnalyticsSampleApp.isMainScreenStopped()) {
            DataManager.getInstance().destroyAds();
        }
    }
}
