// Stand-in for the ad network's client (com.google.android.gms.ads): the real client can never load
// an ad on this machine. A request carries nothing here.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Always empty; the library's request carries targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
