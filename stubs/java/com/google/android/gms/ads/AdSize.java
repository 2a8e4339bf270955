// Stand-in for the ad network's client (com.google.android.gms.ads): the real client can never load
// an ad on this machine. Sizes of the two ad formats the app shows, in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /** Full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp, or -1 for the full width of the parent. */
    public int getWidth() {
        return width;
    }

    /**
     * Smart banner fixed at 50, unlike the library's.
     */
    public int getHeight() {
        return height;
    }
}
