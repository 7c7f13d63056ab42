/*
 * Stand-in for Sigmob's WindRewardedVideoAd (not rebuilt): one shared instance. loadAd answers
 * onVideoAdLoadReceived then onVideoAdLoadSuccess once the SDK is started and the request names a
 * placement, onVideoAdLoadError otherwise; show of a ready placement answers onVideoAdPlayStart then
 * onVideoAdClosed with its reward info (watched to the end), and of any other onVideoAdPlayError.
 * Answers come later on the main looper; isReady is true for a placement from its load answer until
 * show.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd SHARED = new WindRewardedVideoAd();

    private final Set<String> readyPlacements = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(WindAdRequest request) {
        final String placementId = request == null ? null : request.getPlacementId();
        final WindAdError error = !WindAds.isInited ? WindAdError.ERROR_NOT_INIT
                : TextUtils.isEmpty(placementId) ? WindAdError.ERROR_PLACEMENT_EMPTY : null;
        if (error != null) {
            answer(() -> {
                if (listener != null) {
                    listener.onVideoAdLoadError(error, placementId);
                }
            });
            return false;
        }
        answer(() -> {
            if (listener != null) {
                listener.onVideoAdLoadReceived(placementId);
            }
        });
        answer(() -> {
            readyPlacements.add(placementId);
            if (listener != null) {
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public boolean show(Activity activity, WindAdRequest request) {
        final String placementId = request == null ? null : request.getPlacementId();
        if (!readyPlacements.remove(placementId)) {
            answer(() -> {
                if (listener != null) {
                    listener.onVideoAdPlayError(WindAdError.ERROR_AD_NOT_READY, placementId);
                }
            });
            return false;
        }
        answer(() -> {
            if (listener != null) {
                listener.onVideoAdPlayStart(placementId);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onVideoAdClosed(new WindRewardInfo(true), placementId);
            }
        });
        return true;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
