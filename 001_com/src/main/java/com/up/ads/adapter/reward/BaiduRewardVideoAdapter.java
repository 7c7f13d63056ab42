package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.up.ads.config.load.RewardVideoAdapterListener;
import com.up.ads.constants.AdConstants;
import com.up.ads.tool.LogHelper;

/**
 * 百度激励视频
 */
public class BaiduRewardVideoAdapter extends RewardVideoAdapter {

    private Activity activity;
    private RewardVideoAdapterListener adapterListener;
    private RewardVideoAd rewardVideoAd;

    /**
     * Load results go to adapterListener and show, click and close events go to callback. Each may
     * be unset, so every call is null-checked.
     */
    RewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onAdShow() {
            LogHelper.d("Video opened callback from " + getType());
            if (callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onAdClick() {
            LogHelper.d("Video clicked callback from " + getType());
            if (callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onAdClose(float playscale) {
            LogHelper.d("Video closed callback from " + getType());
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void playCompletion() {

        }

        @Override
        public void onAdFailed(String s) {
            LogHelper.d("Video failed callback from " + getType());
            if (null != adapterListener) {
                adapterListener.onLoadFailed(config.getPositionId(), "BaidumobRewardVideoAdapter failed with message: " + s);
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            LogHelper.d("Video loaded callback from " + getType());
            // The load counts as successful only once the video has downloaded. The base class
            // hears of it before the listener.
            BaiduRewardVideoAdapter.super.onLoadSuccess();
            if (null != adapterListener) {
                adapterListener.onLoaded(config.getPositionId());
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            LogHelper.d("Video failed callback from " + getType());
            if (null != adapterListener) {
                adapterListener.onLoadFailed(config.getPositionId(), "BaidumobRewardVideoAdapter failed ");
            }
        }
    };

    private BaiduRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null for any non-Activity context, because the constructor casts the context to
     * Activity.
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
        return AdConstants.TYPE_BAIDU;
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK's own state. No local flag is kept.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void load(RewardVideoAdapterListener listener) {
        if (config == null) {
            return;
        }
        // Missing ids end the load silently: the listener is never stored or called, so the caller
        // gets no callback.
        if (TextUtils.isEmpty(config.placementId) || TextUtils.isEmpty(config.appSid)) {
            LogHelper.w("BaidumobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.adapterListener = listener;
        // The app sid is set on both AdView and XAdManager before the ad is built.
        AdSettings.setSupportHttps(true);
        AdView.setAppSid(activity, config.appSid);
        XAdManager.getInstance(activity).setAppSid(config.appSid);
        rewardVideoAd = new RewardVideoAd(activity, config.placementId, rewardVideoAdListener);
        // The start is reported before load() so it comes ahead of any result callback.
        BaiduRewardVideoAdapter.super.onLoadStart();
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
        if (isReady()) {
            rewardVideoAd.show();
        }
    }
}
