/*
 * Stand-in for AppLovin's AppLovinAdSize (not rebuilt): the ad sizes the adapters ask for, in dp.
 */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);
    public static final AppLovinAdSize MREC = new AppLovinAdSize(300, 250);
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize(-1, -1);

    private final int width;
    private final int height;

    private AppLovinAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
