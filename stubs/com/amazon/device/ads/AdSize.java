/*
 * Stand-in for Amazon Mobile Ads' AdSize (not rebuilt): the banner sizes the adapters ask for.
 */
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize();
    public static final AdSize SIZE_300x250 = new AdSize();

    private AdSize() {
    }
}
