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
import com.up.ads.adapter.RewardCallback;
import com.up.ads.adapter.RewardCallbackManager;
import com.up.ads.config.load.RewardVideoAdapterListener;
import com.up.ads.constants.AdConstants;
import com.up.ads.tool.LogHelper;

/**
 * Sigmob激励视频
 */
public class SigmobRewardVideoAdapter extends RewardVideoAdapter {

    private Activity activity;
    private RewardVideoAdapterListener adapterListener;
    WindRewardedVideoAd rewardedVideoAd;

    /**
     * Show, click and close go to the holder in RewardCallbackManager. A play error goes to this
     * adapter's callback field.
     */
    WindRewardedVideoAdListener rewardedVideoAdListener = new WindRewardedVideoAdListener() {

        @Override
        public void onVideoAdLoadSuccess(String s) {
            LogHelper.d("Video loaded callback from " + getType());
            SigmobRewardVideoAdapter.super.onLoadSuccess();
            if (null != adapterListener) {
                // The position id combines posId with the id the SDK passes back. For example,
                // posId "p1" and "abc" give "p1_abc".
                adapterListener.onLoaded(config.posId
                        + "_" + s);
            }
        }

        @Override
        public void onVideoAdPlayStart(String s) {
            LogHelper.d("Video opened callback from " + getType());
            if (RewardCallbackManager.get() != null) {
                RewardCallbackManager.get().onShow();
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            LogHelper.d("Video clicked callback from " + getType());
            if (RewardCallbackManager.get() != null) {
                RewardCallbackManager.get().onClick();
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
            LogHelper.d("Video closed callback from " + getType());
            if (RewardCallbackManager.get() != null) {
                RewardCallbackManager.get().onClose();
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String s) {
            LogHelper.w("Video open fail callback from " + getType());
            if (callback != null) {
                callback.onShowError("Sigmob Video callback with " + windAdError.toString());
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String s) {
            LogHelper.d("Video failed callback from " + getType());
            if (null != adapterListener) {
                // Failures use the same posId_id form as successes, so both can be matched to a
                // request.
                adapterListener.onLoadFailed(config.posId + "_" + s,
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
     * The callback goes into the shared RewardCallbackManager and super is not called. Adapter
     * events read it from there.
     */
    @Override
    public void setRewardCallback(RewardCallback rewardCallback) {
        RewardCallbackManager.set(rewardCallback);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return AdConstants.TYPE_SIGMOB;
    }

    @Override
    public boolean isReady() {
        // Readiness is per slotId. config must be set before calling, because it is dereferenced.
        return rewardedVideoAd != null && rewardedVideoAd.isReady(config.slotId);
    }

    @Override
    public void load(RewardVideoAdapterListener listener) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId) ||
                TextUtils.isEmpty(config.appKey) ||
                TextUtils.isEmpty(config.slotId)) {
            LogHelper.w("SigmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.adapterListener = listener;
        // The SDK is started once per process. Later loads reuse it, even with a different appId
        // or appKey.
        if (!WindAds.isInited) {
            WindAds.sharedAds().startWithOptions(activity,
                    new WindAdOptions(config.appId, config.appKey));
        }
        // The rewarded ad object is a shared instance, and this adapter's listener is set on it on
        // each load.
        rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        rewardedVideoAd.setWindRewardedVideoAdListener(rewardedVideoAdListener);
        WindAdRequest request = new WindAdRequest(config.slotId, null, null);
        SigmobRewardVideoAdapter.super.onLoadStart();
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
            // Show builds a new request for the same slotId that was loaded.
            WindAdRequest request = new WindAdRequest(config.slotId, null, null);
            rewardedVideoAd.show(activity, request);
        }
    }
}
