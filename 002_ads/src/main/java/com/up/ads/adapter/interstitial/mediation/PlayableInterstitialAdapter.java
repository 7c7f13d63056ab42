/*
 * Wraps the playable-ad SDK's interstitial. load builds a new PlayableInterstitialAd from the
 * placement's appKey and the SDK's foreign-IP and debug flags, attaches the shared listener and
 * starts loading. The listener reports load success or failure to the stored LoadCallback, and
 * click, close and display events to config. show sets the placement's playableId on the ad just
 * before presenting it.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableInterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.mediation.config.SdkConfig;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

public class PlayableInterstitialAdapter extends BaseInterstitialAdapter {

    private PlayableInterstitialAd playableAd;
    /**
     * Stored so the shared listener, which is not tied to one load call, can report results for
     * the latest load.
     */
    private LoadCallback loadCallback;

    public static PlayableInterstitialAdapter create(Context context){
        return new PlayableInterstitialAdapter(context);
    }

    private PlayableInterstitialAdapter(Context context){
    }

    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS.getValue();
    }

    @Override
    public void load(final LoadCallback callback) {
        if(placement==null){
            return;
        }
        // An empty appKey logs a warning and returns without any callback, leaving any earlier ad
        // in place.
        if(TextUtils.isEmpty(placement.appKey)) {
            LogHelper.w("PlayableInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;

        // Each load replaces playableAd with a new object, so isReady and show refer only to the
        // latest request.
        playableAd = new PlayableInterstitialAd(UPAdsSdk.getContext(), placement.appKey, UPAdsSdk.sIsIpForeign);
        playableAd.setAdListener(playableListener);
        playableAd.setDebug(UPAdsSdk.isDebuggable());
        // The listener is attached before load start is reported and load is called, so a result
        // that comes back quickly still reaches loadCallback.
        super.notifyLoadStart();
        playableAd.load();
    }

    @Override
    public boolean isReady() {
        // Combines the SDK's own readiness with the shared AdRewardHelper gate. It is false before
        // any load and after destroy.
        return playableAd!=null && playableAd.isReady() && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The playableId is read from the placement at show time, so the value set then is the
            // one applied.
            playableAd.setCpApId(placement.playableId);
            playableAd.show();
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {
        // The listener is removed before destroy, so events from the old ad no longer reach
        // loadCallback or config.
        if(playableAd!=null){
            playableAd.setAdListener(null);
            playableAd.destroy();
            playableAd = null;
        }
    }

    PlayableAdListener playableListener = new PlayableAdListener() {
        @Override
        public void onAdLoaded() {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onAdLoadFailed() {
            LogHelper.d("Interstitial failed callback from " + getType());
            if(loadCallback!=null){
                loadCallback.onError(placement.getKey(),"PlayableInterstitialAdapter failed ");
            }
        }

        @Override
        public void onAdClicked() {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void onAdDisplayed() {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }
    };
}
