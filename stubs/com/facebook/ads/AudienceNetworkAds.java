/*
 * Stand-in for Audience Network's AudienceNetworkAds (not rebuilt): initialize records that it
 * happened.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
