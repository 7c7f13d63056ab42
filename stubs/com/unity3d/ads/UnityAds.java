/*
 * Stand-in for Unity Ads' UnityAds (not rebuilt). initialize has no load call beside it: with a game
 * id, every named placement then has an ad, announced by onUnityAdsReady("default") (after its state
 * change) for the stand-in's default placement; without one it answers
 * onUnityAdsError(INITIALIZE_FAILED). Showing a ready placement answers onUnityAdsStart then
 * onUnityAdsFinish(COMPLETED) (the reward), after which the placement has an ad again
 * (announced); showing any other answers onUnityAdsError(SHOW_ERROR). Answers go to the listener
 * given to initialize, later on the main looper; isReady is false from show until the placement has
 * an ad again.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final String DEFAULT_PLACEMENT = "default";
    private static final Set<String> SHOWING_PLACEMENTS = new HashSet<>();
    private static IUnityAdsExtendedListener listener;
    private static String gameId;
    private static boolean initialized;

    private UnityAds() {
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    public enum FinishState {
        COMPLETED
    }

    public enum PlacementState {
        NOT_AVAILABLE,
        READY
    }

    public static void initialize(Activity activity, String game, IUnityAdsExtendedListener adsListener) {
        gameId = game;
        listener = adsListener;
        final boolean valid = !TextUtils.isEmpty(game);
        answer(() -> {
            initialized = valid;
            if (!valid && listener != null) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
            }
        });
        if (valid) {
            announce(DEFAULT_PLACEMENT);
        }
    }

    public static boolean isReady(String placementId) {
        return initialized && !TextUtils.isEmpty(placementId) && !SHOWING_PLACEMENTS.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            answer(() -> {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            });
            return;
        }
        SHOWING_PLACEMENTS.add(placementId);
        answer(() -> {
            if (listener != null) {
                listener.onUnityAdsStart(placementId);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
        answer(() -> SHOWING_PLACEMENTS.remove(placementId));
        announce(placementId);
    }

    private static void announce(final String placementId) {
        answer(() -> {
            if (listener != null) {
                listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.NOT_AVAILABLE, PlacementState.READY);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
