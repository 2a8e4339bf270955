package com.dalvevio.EngMsegatey;

import com.dalvevio.EngMsegatey.data.DataManager;

class UpdateCheckRunnable implements Runnable {
    final DelayedUpdateThread thread;

    UpdateCheckRunnable(DelayedUpdateThread delayedUpdateThread) {
        this.thread=delayedUpdateThread;
    }

    @Override
    public void run() {
        // Destroys ads only when AnalyticsSampleApp reports being enabled.
        if (AnalyticsSampleApp.isEnabled()) {
            DataManager.getInstance().destroyAds();
        }
    }
}
