/*
 * Stand-in for AdColony's AdColony (not rebuilt): configure with an app id records it and the
 * zones and returns true (false without an app id). requestInterstitial answers onRequestFilled
 * with a new ad once configured and when the zone is named, onRequestNotFilled otherwise, later on
 * the main looper.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final Set<String> ZONE_IDS = new HashSet<>();
    private static String appId;
    private static AdColonyAppOptions appOptions;
    private static boolean configured;

    private AdColony() {
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String adColonyAppId, String... zoneIds) {
        if (TextUtils.isEmpty(adColonyAppId)) {
            return false;
        }
        appId = adColonyAppId;
        appOptions = options;
        if (zoneIds != null) {
            ZONE_IDS.addAll(Arrays.asList(zoneIds));
        }
        configured = true;
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        final boolean found = configured && !TextUtils.isEmpty(zoneId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
