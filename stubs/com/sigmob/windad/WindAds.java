/*
 * Stand-in for Sigmob's WindAds (not rebuilt): one shared instance; startWithOptions marks the SDK
 * started (isInited) when the options have an app id and an app key.
 */
package com.sigmob.windad;

import android.app.Activity;
import android.text.TextUtils;

public class WindAds {
    public static boolean isInited;

    private static final WindAds SHARED = new WindAds();

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        isInited = options != null && !TextUtils.isEmpty(options.appId) && !TextUtils.isEmpty(options.appKey);
        return isInited;
    }
}
