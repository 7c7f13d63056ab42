/*
 * Stand-in for Chartboost's Chartboost (not rebuilt): startWithAppId with an app id and a signature
 * answers didInitialize. Caching an interstitial or rewarded video at a location answers
 * didCache... once the SDK is started and when the location is named, didFailToLoad... otherwise;
 * showing a cached location answers didDisplay... then didClose... (this delegate has no reward
 * event). Answers go to the one delegate set, later on the main looper; hasInterstitial and
 * hasRewardedVideo are true from the cache answer until show. The app id and the data-collection
 * restriction are recorded; the activity lifecycle calls do nothing.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> CACHED_INTERSTITIALS = new HashSet<>();
    private static final Set<String> CACHED_REWARDED_VIDEOS = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static boolean dataCollectionRestricted;
    private static String appId;
    private static boolean started;

    private Chartboost() {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
        dataCollectionRestricted = restrict;
    }

    public static void startWithAppId(Activity activity, String chartboostAppId, String appSignature) {
        appId = chartboostAppId;
        if (TextUtils.isEmpty(chartboostAppId) || TextUtils.isEmpty(appSignature)) {
            return;
        }
        answer(() -> {
            started = true;
            if (delegate != null) {
                delegate.didInitialize();
            }
        });
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void cacheInterstitial(final String location) {
        final CBError.CBImpressionError error = cacheError(location);
        answer(() -> {
            if (error == null) {
                CACHED_INTERSTITIALS.add(location);
            }
            if (delegate == null) {
                return;
            }
            if (error == null) {
                delegate.didCacheInterstitial(location);
            } else {
                delegate.didFailToLoadInterstitial(location, error);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return CACHED_INTERSTITIALS.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!CACHED_INTERSTITIALS.remove(location)) {
            return;
        }
        answer(() -> {
            if (delegate != null) {
                delegate.didDisplayInterstitial(location);
            }
        });
        answer(() -> {
            if (delegate != null) {
                delegate.didCloseInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        final CBError.CBImpressionError error = cacheError(location);
        answer(() -> {
            if (error == null) {
                CACHED_REWARDED_VIDEOS.add(location);
            }
            if (delegate == null) {
                return;
            }
            if (error == null) {
                delegate.didCacheRewardedVideo(location);
            } else {
                delegate.didFailToLoadRewardedVideo(location, error);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return CACHED_REWARDED_VIDEOS.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (!CACHED_REWARDED_VIDEOS.remove(location)) {
            return;
        }
        answer(() -> {
            if (delegate != null) {
                delegate.didDisplayRewardedVideo(location);
            }
        });
        answer(() -> {
            if (delegate != null) {
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    private static CBError.CBImpressionError cacheError(String location) {
        if (!started) {
            return CBError.CBImpressionError.SESSION_NOT_STARTED;
        }
        if (TextUtils.isEmpty(location)) {
            return CBError.CBImpressionError.NO_AD_FOUND;
        }
        return null;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
