/*
 * Wraps the mobads SDK reward video behind the common adapter contract. load registers the app id
 * with the SDK, builds a RewardVideoAd bound to the shared adListener, and starts the request,
 * timing it through the base class. The listener reports download success or failure to the
 * LoadCallback that load saved. It forwards show, click, completion and close events to the
 * inherited config listener. show plays only once the SDK reports the ad ready, so load must come
 * first, and the factory must be given an Activity.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;

public class BaiduRewardVideoAdapter extends RewardVideoAdapterBase{
    /**
     * Returns null for any non-Activity context, because the constructor casts to Activity and
     * load passes that activity to the SDK, so callers must handle the null.
     */
    public static BaiduRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new BaiduRewardVideoAdapter(context);
    }

    private BaiduRewardVideoAdapter(Context context) {
        this.activity = (Activity)context;
    }

    private Activity activity;
    private RewardVideoAd rewardVideoAd;
    private LoadCallback loadCallback;

    @Override
    public String getType() {
        return StringConstants.BAIDU_TYPE;
    }

    @Override
    public void load(LoadCallback callback) {
        // Without a placement nothing is requested, and the callback is neither stored nor
        // invoked, so a caller waiting on it gets no answer.
        if (placement == null) {
            return;
        }
        // Both the app id and the placement id are required. A missing one only logs a warning and
        // returns without any callback.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("BaidumobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Stored before the request so the listener's success and failure methods can reach it.
        // Each load replaces the previous callback.
        this.loadCallback = callback;
        AdSettings.setSupportHttps(true);
        AdView.setAppSid(activity, placement.appId);

        XAdManager.getInstance(activity).setAppSid(placement.appId);

        // A new RewardVideoAd is created for each load, so isReady and show always refer to the
        // latest request.
        rewardVideoAd = new RewardVideoAd(activity, placement.placementId, adListener);
        // Timing starts just before load, so getLoadDuration measures the span from the request to
        // onVideoDownloadSuccess.
        super.recordLoadStart();
        rewardVideoAd.load();
    }

    @Override
    public boolean isReady() {
        // False before the first load, while rewardVideoAd is still null.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void show() {
        if (isReady()) {
            rewardVideoAd.show();
        }
    }

    @Override
    public void destroy() {}

    /**
     * Shared by every RewardVideoAd this adapter creates. Load results go to loadCallback and
     * playback events go to config, each null-checked.
     */
    RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {

        @Override
        public void onVideoDownloadSuccess() {
            LogHelper.d("Video loaded callback from " + getType());
            recordLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }

        // The reward is granted when playback completes, not when the ad is closed.
        @Override
        public void playCompletion() {
            // 播放完成
            if (config != null) {
                config.onAdRewarded();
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
        public void onAdShow() {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onAdClose(float playScale) {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }

        // Neither failure path calls recordLoadEnd, so loadDuration keeps whatever value it had
        // before this load.
        @Override
        public void onAdFailed(String reason) {
            LogHelper.d("Video failed callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "BaidumobRewardVideoAdapter failed with message: " + reason);
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            LogHelper.d("Video failed callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "BaidumobRewardVideoAdapter failed ");
            }
        }

    };

    @Override
    public void recycleForPreload() {}

    @Override
    public void restoreForPreload() {}
}
