/*
 * Stand-in for AppLovin's AppLovinSdkUtils (not rebuilt): no SDK key is declared in this app, so
 * retrieveSdkKey finds none; dpToPx scales by the display density.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static String retrieveSdkKey(Context context) {
        return null;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
