/*
 * Wraps Baidu's RewardVideoAd behind the RewardVideoAdapterBase contract for one Activity. load
 * first checks placementId and appId. It then sets the app SID in both AdView and XAdManager and
 * builds a new RewardVideoAd bound to the shared listener. Finally it starts load timing and
 * requests the ad. The load counts as successful only once the video download completes, and from
 * then on the SDK's own isReady decides whether show plays it.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;

/**
 * 百度激励视频
 */
public class BaiduRewardVideoAdapter extends RewardVideoAdapterBase {

    /**
     * The Activity that create was given. It is the context for every SDK call.
     */
    private Activity activity;
    private LoadCallback adapterListener;
    private RewardVideoAd rewardVideoAd;

    /**
     * Load results go to adapterListener and show, click and close events go to config. Each may
     * be unset, so every call is null-checked.
     */
    RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onAdShow() {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onAdClick() {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onAdClose(float playscale) {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void playCompletion() {
            // A video played to its end earns the reward.
            if (config != null) {
                config.onAdRewarded();
            }
        }

        // A request failure and a download failure both end the load through onError, with
        // different messages.
        @Override
        public void onAdFailed(String s) {
            LogHelper.d("Video failed callback from " + getType());
            if (null != adapterListener) {
                adapterListener.onError(placement.getKey(), "BaidumobRewardVideoAdapter failed with message: " + s);
            }
        }

        // Success is reported only after the video file is downloaded, so a request answer without
        // a video never counts as loaded.
        @Override
        public void onVideoDownloadSuccess() {
            LogHelper.d("Video loaded callback from " + getType());
            BaiduRewardVideoAdapter.super.recordLoadEnd();
            if (null != adapterListener) {
                adapterListener.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            LogHelper.d("Video failed callback from " + getType());
            if (null != adapterListener) {
                adapterListener.onError(placement.getKey(), "BaidumobRewardVideoAdapter failed ");
            }
        }
    };

    private BaiduRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null when the context is not an Activity, because the constructor casts it. Callers
     * must check for null.
     */
    public static BaiduRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new BaiduRewardVideoAdapter(context);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return StringConstants.BAIDU_TYPE;
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void load(LoadCallback listener) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.placementId) || TextUtils.isEmpty(placement.appId)) {
            LogHelper.w("BaidumobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Every load stores its callback here. The listener reads this field when an event fires,
        // so results go to the callback of the most recent load.
        this.adapterListener = listener;
        AdSettings.setSupportHttps(true);
        AdView.setAppSid(activity, placement.appId);
        XAdManager.getInstance(activity).setAppSid(placement.appId);
        // A fresh ad object is built on every load and replaces the previous one. isReady and show
        // consult only the newest object.
        rewardVideoAd = new RewardVideoAd(activity, placement.placementId, rewardVideoAdListener);
        recordLoadStart();
        rewardVideoAd.load();
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void show() {
        // If the ad is not ready, nothing happens and no callback fires.
        if (isReady()) {
            rewardVideoAd.show();
        }
    }
}
