/*
 * Stand-in for Amazon Mobile Ads' AdRegistration (not rebuilt): records the app key, which every
 * load of this stand-in needs.
 */
package com.amazon.device.ads;

public class AdRegistration {
    static String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
