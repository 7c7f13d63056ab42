/*
 * Stand-in for Vungle's Vungle (not rebuilt): init with an app id answers onSuccess (the SDK is then
 * initialised), without one onError. loadAd answers onAdLoad once initialised when a placement is
 * named, onError otherwise; playAd of a loaded placement answers onAdStart then onAdEnd(completed,
 * not clicked) (the reward), and of any other onError. Answers come later on the main looper;
 * canPlayAd is true for a placement from its load answer until playAd. The consent is recorded.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final Set<String> LOADED_PLACEMENTS = new HashSet<>();
    private static String appId;
    private static boolean initialized;
    private static Consent consent;
    private static String consentMessageVersion;

    private Vungle() {
    }

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String vungleAppId, Context context, final InitCallback callback) {
        appId = vungleAppId;
        final boolean valid = !TextUtils.isEmpty(vungleAppId);
        answer(() -> {
            initialized = valid;
            if (callback == null) {
                return;
            }
            if (valid) {
                callback.onSuccess();
            } else {
                callback.onError(new IllegalArgumentException("No app id"));
            }
        });
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final boolean found = initialized && !TextUtils.isEmpty(placementId);
        answer(() -> {
            if (found) {
                LOADED_PLACEMENTS.add(placementId);
            }
            if (callback == null) {
                return;
            }
            if (found) {
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new IllegalStateException("Not initialised or no placement id"));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return LOADED_PLACEMENTS.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        if (!LOADED_PLACEMENTS.remove(placementId)) {
            answer(() -> {
                if (callback != null) {
                    callback.onError(placementId, new IllegalStateException("No ad loaded for " + placementId));
                }
            });
            return;
        }
        answer(() -> {
            if (callback != null) {
                callback.onAdStart(placementId);
            }
        });
        answer(() -> {
            if (callback != null) {
                callback.onAdEnd(placementId, true, false);
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
