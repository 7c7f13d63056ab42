/*
 * Stand-in for Audience Network's AdSize (not rebuilt): the banner sizes the adapters ask for, in dp
 * (the banners span the screen's width).
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(-1, 250);
    public static final AdSize INTERSTITIAL = new AdSize(0, 0);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
