package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableInterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.display.AdRewardHelper;
import com.up.ads.config.AdConfig2;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

public class PlayableInterstitialAdapter extends BaseInterstitialAdapter {

    private PlayableInterstitialAd playableAd;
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
        if(config==null){
            return;
        }
        if(TextUtils.isEmpty(config.adKey)) {
            LogHelper.w("PlayableInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;

        playableAd = new PlayableInterstitialAd(UPAdsSdk.getContext(), config.adKey, UPAdsSdk.sIsIpForeign);
        playableAd.setAdListener(playableListener);
        playableAd.setDebug(AdConfig2.getInstance().getDebugValue() > 0);
        super.markLoadStarted();
        playableAd.load();
    }

    @Override
    public boolean isReady() {
        return playableAd!=null && playableAd.isReady() && AdRewardHelper.canShowPlayable();
    }

    @Override
    public void show() {
        if (isReady()) {
            playableAd.setCpApId(config.cpApId);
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
                loadCallback.onLoaded(config.getItem());
            }
        }

        @Override
        public void onAdLoadFailed() {
            LogHelper.d("Interstitial failed callback from " + getType());
            if(loadCallback!=null){
                loadCallback.onError(config.getItem(),"PlayableInterstitialAdapter failed ");
            }
        }

        @Override
        public void onAdClicked() {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onAdClosed() {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onAdDisplayed() {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (listener != null) {
                listener.onOpened();
            }
        }
    };
}
