package com.dalvevio.EngMsegatey;

/**
 * Waits 30 seconds off the UI thread, then runs DestroyAdsRunnable on the UI thread.
 */
class DelayedAdsDestroyThread extends Thread {

    final MainActivity activity;

    DelayedAdsDestroyThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        // An interruption only cuts the wait short; the check still runs.
        try {
            // warte 30 Sekunden, bevor auf dem Hauptthread weitergemacht wird
            sleep( 30000 );
        } catch (InterruptedException e) {
        }


        // The runnable checks the stopped flag again on the UI thread. A return to the main screen
        // within the 30 seconds therefore keeps the ads.
        activity.runOnUiThread( new DestroyAdsRunnable( this ) );

    }
}
