/*
 * Stand-in for the TT (Pangle) ad SDK's TTAdSdk (not rebuilt): init records the app id; the ad
 * manager is one shared instance.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    static String appId;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        appId = config == null ? null : config.appId;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
