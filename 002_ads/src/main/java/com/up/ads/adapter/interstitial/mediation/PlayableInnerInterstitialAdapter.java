/*
 * Adapts a playable-ad library's interstitial to the base interstitial adapter used by the
 * mediation layer. load checks the placement, keeps the caller's callback, and on the main thread
 * initialises the library, creates or reuses one ad instance, attaches a shared listener and
 * requests an ad. That listener turns the library's load results into LoadCallback calls keyed by
 * placement, and its click, close and display events into config calls. show plays the ad only
 * once isReady passes, and destroy detaches the listener and drops the instance.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.sw.playablead.app.PlayableAdListener;
import com.sw.playablead.app.PlayableRecommendedAd;
import com.sw.playablead.app.PlayableRecommendedInterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

public class PlayableInnerInterstitialAdapter extends BaseInterstitialAdapter {

    public static PlayableInnerInterstitialAdapter create(Context context) {
        return new PlayableInnerInterstitialAdapter(context);
    }

    private PlayableRecommendedInterstitialAd recommendedAd;
    private LoadCallback loadCallback;

    private PlayableInnerInterstitialAdapter(Context context) {

    }

    /**
     * One listener instance serves every load, and each handler checks its target for null first,
     * because events can arrive before a callback or config has been set.
     */
    PlayableAdListener adListener = new PlayableAdListener() {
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
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "PlayableInnerInterstitialAdapter failed ");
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

    @Override
    public String getType() {
        return AdPlatform.PLAYABLEADS_INNER.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        // Both early returns exit without calling the callback, so the caller gets neither
        // onLoaded nor onError for a missing placement or empty appKey.
        if (placement == null) {
            return;
        }

        if (TextUtils.isEmpty(placement.appKey)) {
            LogHelper.w("PlayableInnerInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // Stored before posting so the listener and the catch block below report to this load's
        // callback.
        this.loadCallback = callback;
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from init, ad creation or load is turned into onError carrying its
                // message, rather than escaping on the main thread.
                try {
                    loadPlayableAd();
                } catch (Throwable throwable) {
                    if (loadCallback != null) {
                        loadCallback.onError(placement.getKey(), "PlayableInnerInterstitialAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    private void loadPlayableAd() {
        // Init runs on every load, using the SDK-wide context and the sIsIpForeign flag.
        PlayableRecommendedAd.init(UPAdsSdk.getContext(), placement.appKey, UPAdsSdk.sIsIpForeign);

        // The instance is reused across loads, but the listener is attached again each time
        // because destroy clears it.
        if (recommendedAd == null) {
            recommendedAd = PlayableRecommendedAd.newIlAd();
        }
        recommendedAd.setAdListener(adListener);

        notifyLoadStart();
        recommendedAd.load();
    }

    @Override
    public boolean isReady() {
        // All three must hold: an instance exists, the library reports it ready, and
        // AdRewardHelper.canShowAd allows showing.
        return recommendedAd != null && recommendedAd.isReady() && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        // Does nothing when not ready, so no display or close events follow.
        if (isReady()) {
            recommendedAd.show();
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
        // Detaching first stops late events from reaching the callbacks, and clearing the field
        // makes the next load create a new instance.
        if (recommendedAd != null) {
            recommendedAd.setAdListener(null);
            recommendedAd = null;
        }
    }
}
