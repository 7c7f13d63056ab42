/*
 * Wraps the playable ad SDK's reward ad object for the rewarded-video contract, with a new adapter
 * for each create call. load fetches the SDK instance for the configured app key, attaches the
 * listener and starts a timed load. The listener reports load results to the LoadCallback saved by
 * load, and sends display, click, close and reward events to the inherited config listener. show
 * plays only when isReady holds, and destroy detaches the listener and drops the SDK object.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableRewardAd;
import com.sw.playablead.app.PlayableRewardListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.mediation.config.SdkConfig;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

/**
 * PlayableRewardAdapter
 * 激励视频类
 */
public class PlayableRewardAdapter extends RewardVideoAdapterBase {

    private PlayableRewardAd playableRewardAd;
    private Context context;
    private LoadCallback loadCallback;

    public static PlayableRewardAdapter create(Context context){
        return new PlayableRewardAdapter(context);
    }

    private PlayableRewardAdapter(Context context){
        this.context = context;
    }

    /**
     * 获取广告平台
     * @return String
     */
    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS.getValue();
    }

    @Override
    public void load(final LoadCallback callback) {
        // Without a placement or an app key, nothing is loaded and the callback is never called.
        if(this.placement == null){
            return;
        }
        if(TextUtils.isEmpty(this.placement.appKey)){
            LogHelper.w("PlayableAdsRewardAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        // The listener and debug flag are rebound on every load, so the latest adapter and
        // callback receive results; UPAdsSdk.sIsIpForeign is passed through unchanged.
        this.playableRewardAd = PlayableRewardAd.getInstance(context, this.placement.appKey, UPAdsSdk.sIsIpForeign);
        this.playableRewardAd.setAdListener(listener);
        this.playableRewardAd.setDebug(UPAdsSdk.isDebuggable());
        super.recordLoadStart();
        this.playableRewardAd.load();
    }

    /**
     * 是否准备好
     * @return boolean
     */
    @Override
    public boolean isReady() {
        // False before the first load and after destroy, because playableRewardAd is null then;
        // AdRewardHelper's switch must also allow playable ads.
        return playableRewardAd != null && playableRewardAd.isReady()
                && AdRewardHelper.isPlayableAdsEnabled();
    }

    @Override
    public void show() {
        if(isReady()){
            // Anything the SDK throws during show becomes an onAdOpenFail report instead of
            // reaching the caller.
            try{
                playableRewardAd.show();
            }catch (Throwable t){
                if(config != null)
                    config.onAdOpenFail("PlayableAdsRewardAdapter show failed: " + t.getMessage());
            }
        }
    }

    PlayableRewardListener listener = new PlayableRewardListener() {
        public void onAdClicked() {
            LogHelper.d("Video clicked callback from " + getType());
            if(config != null)
                config.onAdClicked();
        }
        public void onAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            // Ends the timer that load started, then reports success.
            PlayableRewardAdapter.super.recordLoadEnd();
            if(loadCallback != null)
                loadCallback.onLoaded(placement.getKey());
        }
        public void onAdLoadFailed(){
            LogHelper.d("Video failed callback from " + getType());
            if(loadCallback != null)
                loadCallback.onError(placement.getKey(),"PlayableAdsRewardAdapter failed ");
        }
        public void onAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            if(config != null)
                config.onAdClosed();
        }
        public void onAdDisplayed() {
            LogHelper.d("Video opened callback from " + getType());
            if(config != null)
                config.onAdOpened();
        }

        public void onAdNoReward(String errstr) {
        }

        /**
         * 观看视频后，给予奖励
         */
        public void onAdReward() {
            LogHelper.d("Video rewarded callback from " + getType());
            if(config != null)
                config.onAdRewarded();
        }
    };

    @Override
    public void destroy() {
        if(this.playableRewardAd != null) {
            // The listener is cleared before destroy, so no late SDK callback reaches this
            // adapter.
            this.playableRewardAd.setAdListener(null);
            this.playableRewardAd.destroy();
            this.playableRewardAd = null;
        }
    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }
}
