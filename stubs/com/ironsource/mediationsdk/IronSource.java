/*
 * Stand-in for ironSource's IronSource, demand-only mode (not rebuilt). initISDemandOnly records
 * the app key and, when there is one, the ad units. Interstitial: a load of a named instance
 * answers onInterstitialAdReady once interstitials are initialised, onInterstitialAdLoadFailed
 * otherwise; showing a ready instance answers opened, show succeeded, then closed, and showing any
 * other answers show failed. Rewarded video has no load call: once it is initialised every named
 * instance has a video, and init announces this for the default instance "0" (without an app key
 * it announces that instance unavailable); showing an available instance answers opened, rewarded,
 * then closed, after which the instance has a video again, announced too. Answers come later on the
 * main looper; ready/available queries are false from show until the next answer. The consent is
 * recorded.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

public class IronSource {
    private static final String DEFAULT_INSTANCE = "0";
    private static final Set<String> READY_INTERSTITIALS = new HashSet<>();
    private static final Set<String> SHOWING_REWARDED_VIDEOS = new HashSet<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static boolean consent;
    private static String appKey;
    private static boolean interstitialInitialized;
    private static boolean rewardedVideoInitialized;

    private IronSource() {
    }

    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    public static void setConsent(boolean userConsent) {
        consent = userConsent;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void initISDemandOnly(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        if (adUnits == null) {
            return;
        }
        boolean valid = !TextUtils.isEmpty(key);
        for (AD_UNIT adUnit : adUnits) {
            if (adUnit == AD_UNIT.INTERSTITIAL) {
                interstitialInitialized |= valid;
            } else if (adUnit == AD_UNIT.REWARDED_VIDEO && !rewardedVideoInitialized) {
                rewardedVideoInitialized = valid;
                announceRewardedVideo(DEFAULT_INSTANCE, valid);
            }
        }
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        final boolean found = interstitialInitialized && !TextUtils.isEmpty(instanceId);
        answer(() -> {
            if (found) {
                READY_INTERSTITIALS.add(instanceId);
            }
            if (interstitialListener == null) {
                return;
            }
            if (found) {
                interstitialListener.onInterstitialAdReady(instanceId);
            } else {
                interstitialListener.onInterstitialAdLoadFailed(instanceId,
                        new IronSourceError(509, "No ads to show: interstitial not initialised or no instance id"));
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return READY_INTERSTITIALS.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        if (!READY_INTERSTITIALS.remove(instanceId)) {
            answer(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(instanceId,
                            new IronSourceError(509, "No ads to show for instance " + instanceId));
                }
            });
            return;
        }
        answer(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdOpened(instanceId);
            }
        });
        answer(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdShowSucceeded(instanceId);
            }
        });
        answer(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedVideoInitialized && !TextUtils.isEmpty(instanceId)
                && !SHOWING_REWARDED_VIDEOS.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        if (!isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            answer(() -> {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId,
                            new IronSourceError(509, "No ads to show for instance " + instanceId));
                }
            });
            return;
        }
        SHOWING_REWARDED_VIDEOS.add(instanceId);
        answer(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdOpened(instanceId);
            }
        });
        answer(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdRewarded(instanceId, new Placement());
            }
        });
        answer(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
            }
        });
        answer(() -> SHOWING_REWARDED_VIDEOS.remove(instanceId));
        announceRewardedVideo(instanceId, true);
    }

    private static void announceRewardedVideo(final String instanceId, final boolean available) {
        answer(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceId, available);
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
