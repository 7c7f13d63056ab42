/*
 * Stand-in for Audience Network's AdSize (not rebuilt): the banner sizes the adapters ask for.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
    public static final AdSize INTERSTITIAL = new AdSize();

    private AdSize() {
    }
}
