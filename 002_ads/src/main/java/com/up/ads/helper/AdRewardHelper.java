package com.up.ads.helper;

import com.up.ads.uff3f.identifier.ThreadHelper;

/** Which ad networks and extras the SDK may use in this app. */
public class AdRewardHelper {

    /** Gson 2.7 support need not be added where the app ships Gson itself. */
    public static boolean isGsonSupportDisabled() {
        return ThreadHelper.isClassAvailable("com.google.gson.Gson");
    }

    /** The Facebook video player need not be added where the app ships ExoPlayer itself. */
    public static boolean isFacebookExoDisabled() {
        return ThreadHelper.isClassAvailable("com.google.android.exoplayer2.ExoPlayer");
    }
}
