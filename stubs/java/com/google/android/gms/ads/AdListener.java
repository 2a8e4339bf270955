// Stand-in for the ad network's client (com.google.android.gms.ads): the real client can never load
// an ad on this machine. Callbacks of an AdView.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }
}
