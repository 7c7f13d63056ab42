/*
 * Adapts the WindAds reward video to the common adapter contract. load checks appId, appKey and
 * placementId, then starts the WindAds SDK only while WindAds.isInited is false. It attaches
 * adListener to the instance from WindRewardedVideoAd.sharedInstance() and requests the placement.
 * Readiness and showing are checked against this placement's id. Playback events go to a listener
 * held in AdapterRegistry rather than the inherited field: setConfig stores it there, and each
 * callback reads it back, so events reach whatever listener the registry holds when they fire.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adapter.AdapterRegistry;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;

/**
 * Sigmob激励视频适配器
 */
public class SigmobRewardVideoAdapter extends RewardVideoAdapterBase{
    /**
     * Returns null for non-Activity contexts, since the constructor casts to Activity and show
     * passes that activity to the SDK.
     */
    public static SigmobRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new SigmobRewardVideoAdapter(context);
    }

    private Activity activity;
    /**
     * Null until the first load assigns it from sharedInstance().
     */
    WindRewardedVideoAd rewardedVideoAd;
    private LoadCallback loadCallback;

    private SigmobRewardVideoAdapter(Context context) {
        this.activity = (Activity)context;
    }

    @Override
    public String getType() {
        return StringConstants.SIGMOB_TYPE;
    }

    @Override
    public void load(LoadCallback callback) {
        if (placement == null) {
            return;
        }
        // All three ids are required. A gap logs a warning and returns without calling back.
        if (TextUtils.isEmpty(placement.appId) ||
                TextUtils.isEmpty(placement.appKey) ||
                TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("SigmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        // The SDK is started with this placement's appId and appKey only if not already inited. A
        // later load with other credentials skips this step.
        if (!WindAds.isInited) {
            WindAdOptions adOptions = new WindAdOptions(placement.appId, placement.appKey);
            WindAds ads = WindAds.sharedAds();
            ads.startWithOptions(activity, adOptions);
        }
        rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // Setting the listener on every load makes this adapter's adListener the receiver for the
        // request that follows.
        rewardedVideoAd.setWindRewardedVideoAdListener(adListener);
        // Only the placement id is given; the other two request arguments are null. show builds an
        // equivalent request for playback.
        WindAdRequest adRequest = new WindAdRequest(placement.placementId, null, null);
        super.recordLoadStart();
        rewardedVideoAd.loadAd(adRequest);
    }

    @Override
    public boolean isReady() {
        // The SDK is asked about this placement id specifically, so an ad ready for a different
        // placement does not count.
        return rewardedVideoAd != null && rewardedVideoAd.isReady(placement.placementId);
    }

    @Override
    public void show() {
        if (isReady()) {
            WindAdRequest request = new WindAdRequest(placement.placementId, null, null);
            rewardedVideoAd.show(activity, request);
        }
    }

    /**
     * Load results go to loadCallback. Open failures, starts, clicks and closes go to the listener
     * fetched from AdapterRegistry on each event.
     */
    WindRewardedVideoAdListener adListener = new WindRewardedVideoAdListener() {
        @Override
        public void onVideoAdLoadSuccess(String s) {
            LogHelper.d("Video loaded callback from " + getType());
            recordLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String s) {
            LogHelper.d("Video failed callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "SigmobRewardVideoAdapter failed with code: " + windAdError.toString());
            }
        }

        // A playback failure is reported through onAdOpenFail with the SDK error text, not as a
        // load error.
        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
            AdEventListener config = AdapterRegistry.getBackupConfig();
            LogHelper.w("Video open fail callback from " + getType());
            if (config != null) {
                config.onAdOpenFail("Sigmob Video callback with " + windAdError.toString());
            }
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            LogHelper.d("Video opened callback from " + getType());
            AdEventListener listener = AdapterRegistry.getBackupConfig();
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            LogHelper.d("Video clicked callback from " + getType());
            AdEventListener listener = AdapterRegistry.getBackupConfig();
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            LogHelper.d("Video closed callback from " + getType());
            AdEventListener listener = AdapterRegistry.getBackupConfig();
            if (listener != null) {
                // The reward is decided at close: onAdRewarded fires before onAdClosed only when
                // the reward info says the video completed. windRewardInfo is dereferenced
                // whenever a listener exists.
                if (windRewardInfo.isComplete()) {
                    listener.onAdRewarded();
                }
                listener.onAdClosed();
            }
        }

        @Override
        public void onVideoAdLoadReceived(String placementId) {

        }
    };
    @Override
    public void setConfig(AdEventListener config) {
        // The listener is kept in AdapterRegistry instead of on this instance, which is where
        // adListener reads it back.
        AdapterRegistry.setBackupConfig(config);
    }

    @Override
    public void destroy() {
        if (rewardedVideoAd != null) {
            // Detaching the listener stops this adapter's callbacks, while rewardedVideoAd itself
            // stays assigned.
            rewardedVideoAd.setWindRewardedVideoAdListener(null);
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }
}
