package com.up.ads.adapter.reward;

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
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;

/**
 * Sigmob激励视频
 */
public class SigmobRewardVideoAdapter extends RewardVideoAdapterBase {

    private Activity activity;
    private LoadCallback adapterListener;
    WindRewardedVideoAd rewardedVideoAd;

    /**
     * Show, click and close go to the backup slot in AdapterRegistry. A play error goes to this
     * adapter's config field.
     */
    WindRewardedVideoAdListener rewardedVideoAdListener = new WindRewardedVideoAdListener() {

        @Override
        public void onVideoAdLoadSuccess(String s) {
            LogHelper.d("Video loaded callback from " + getType());
            SigmobRewardVideoAdapter.super.recordLoadEnd();
            if (null != adapterListener) {
                adapterListener.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onVideoAdPlayStart(String s) {
            LogHelper.d("Video opened callback from " + getType());
            if (AdapterRegistry.getBackupConfig() != null) {
                AdapterRegistry.getBackupConfig().onAdOpened();
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            LogHelper.d("Video clicked callback from " + getType());
            if (AdapterRegistry.getBackupConfig() != null) {
                AdapterRegistry.getBackupConfig().onAdClicked();
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
            LogHelper.d("Video closed callback from " + getType());
            if (AdapterRegistry.getBackupConfig() != null) {
                // A video played to its end earns the reward, told before the close.
                if (windRewardInfo.isComplete()) {
                    AdapterRegistry.getBackupConfig().onAdRewarded();
                }
                AdapterRegistry.getBackupConfig().onAdClosed();
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String s) {
            LogHelper.w("Video open fail callback from " + getType());
            if (config != null) {
                config.onAdOpenFail("Sigmob Video callback with " + windAdError.toString());
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String s) {
            LogHelper.d("Video failed callback from " + getType());
            if (null != adapterListener) {
                // Failures use the same key as successes, so both can be matched to a request.
                adapterListener.onError(placement.getKey(),
                        "SigmobRewardVideoAdapter failed with code: " + windAdError.toString());
            }
        }

        @Override
        public void onVideoAdLoadReceived(String s) {

        }
    };

    private SigmobRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static SigmobRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new SigmobRewardVideoAdapter(context);
    }

    /**
     * The listener goes into the shared AdapterRegistry slot, where show, click, close and reward
     * read it, and to super, where a play error reads it.
     */
    @Override
    public void setConfig(AdEventListener rewardCallback) {
        AdapterRegistry.setBackupConfig(rewardCallback);
        super.setConfig(rewardCallback);
    }

    @Override
    public void destroy() {
        // The shared ad lets go of this adapter's listener, and the adapter's activity with it.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setWindRewardedVideoAdListener(null);
        }
    }

    @Override
    public String getType() {
        return StringConstants.SIGMOB_TYPE;
    }

    @Override
    public boolean isReady() {
        // Readiness is per placementId. placement must be set before calling; it is dereferenced.
        return rewardedVideoAd != null && rewardedVideoAd.isReady(placement.placementId);
    }

    @Override
    public void load(LoadCallback listener) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.appId) ||
                TextUtils.isEmpty(placement.appKey) ||
                TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("SigmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.adapterListener = listener;
        // The SDK is started once per process. Later loads reuse it, even with a different appId
        // or appKey.
        if (!WindAds.isInited) {
            WindAds.sharedAds().startWithOptions(activity,
                    new WindAdOptions(placement.appId, placement.appKey));
        }
        // The rewarded ad object is a shared instance, and this adapter's listener is set on it on
        // each load.
        rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardedVideoAd.setWindRewardedVideoAdListener(rewardedVideoAdListener);
        WindAdRequest request = new WindAdRequest(placement.placementId, null, null);
        recordLoadStart();
        rewardedVideoAd.loadAd(request);
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void show() {
        if (isReady()) {
            // Show builds a new request for the same placementId that was loaded.
            WindAdRequest request = new WindAdRequest(placement.placementId, null, null);
            rewardedVideoAd.show(activity, request);
        }
    }
}
