/*
 * Loads the inner playable reward ad off the calling thread and reports through the shared
 * callback and config. load checks for a placement and appId, keeps the callback, and posts work
 * to a worker that starts the load timer, initialises the SDK with the app context and
 * sIsIpForeign, attaches the listener and loads. Listener events finish the timer, report load
 * results and forward open, click, close and reward events. An exception thrown during
 * initialisation or loading is turned into a load error.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedRewardAd;
import com.sw.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

public class PlayableInnerRewardAdapter extends RewardVideoAdapterBase {

    /**
     * The context argument is ignored; a new adapter is always returned.
     */
    public static PlayableInnerRewardAdapter create(Context context) {
        return new PlayableInnerRewardAdapter();
    }

    private PlayableRecommendedRewardAd rewardAd;
    private LoadCallback callback;

    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS_INNER.getValue();
    }

    @Override
    public void load(final LoadCallback callback) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.appId)) {
            LogHelper.w("PlayableInnerAdsRewardAdapter 配置有错，请检查配置参数");
            return;
        }
        // Stored before the work is posted, so the worker and the listener report to this
        // callback.
        this.callback = callback;

        // Runs on a worker thread, so load returns before any SDK call is made.
        ThreadHelper.postToWorker(new Runnable() {

            @Override
            public void run() {
                try {
                    // The timer starts when the worker runs, not when load is called.
                    PlayableInnerRewardAdapter.super.recordLoadStart();
                    initAd();
                } catch (Throwable e) {
                    if (PlayableInnerRewardAdapter.this.callback != null)
                        PlayableInnerRewardAdapter.this.callback.onError(placement.getKey(),
                                "PlayableInnerAdsRewardAdapter failed with throwable: " + e.getMessage());
                }
            }
        });
    }

    private void initAd() {
        // Init is called again on every load.
        PlayableRecommendedAd.init(UPAdsSdk.getContext(), placement.appId, UPAdsSdk.sIsIpForeign);
        // An existing ad object is reused across loads; after destroy a new one is created.
        if (rewardAd == null) {
            rewardAd = PlayableRecommendedAd.newRdAd();
        }
        // Set on every load, because destroy removes the listener.
        rewardAd.setAdListener(rewardListener);
        rewardAd.load();
    }

    @Override
    public boolean isReady() {
        return (rewardAd != null && rewardAd.isReady()) && AdRewardHelper.isPlayableAdsInnerEnabled();
    }

    @Override
    public void show() {
        // Does nothing when not ready; a Throwable from show is reported as an open failure.
        try {
            if (isReady())
                rewardAd.show();
        } catch (Throwable e) {
            if (config != null)
                config.onAdOpenFail("PlayableInnerAdsRewardAdapter show failed: " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (rewardAd != null){
            rewardAd.setAdListener(null);
            rewardAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    PlayableRewardListener rewardListener = new PlayableRewardListener() {

        @Override
        public void onAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            PlayableInnerRewardAdapter.super.recordLoadEnd();
            if (callback != null)
                callback.onLoaded(placement.getKey());
        }

        @Override
        public void onAdLoadFailed() {
            LogHelper.d("Video failed callback from " + getType());
            if (callback != null)
                callback.onError(placement.getKey(),
                        "PlayableInnerAdsRewardAdapter failed ");
        }

        @Override
        public void onAdClicked() {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null)
                config.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null)
                config.onAdClosed();
        }

        @Override
        public void onAdDisplayed() {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null)
                config.onAdOpened();
        }

        // Reward is reported on its own event, separate from onAdClosed.
        @Override
        public void onAdReward() {
            LogHelper.d("Video rewarded callback from " + getType());
            if (config != null)
                config.onAdRewarded();
        }

        @Override
        public void onAdNoReward(String s) {
        }
    };
}
