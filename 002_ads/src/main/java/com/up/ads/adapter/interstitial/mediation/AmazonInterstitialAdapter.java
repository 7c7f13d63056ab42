/*
 * Wraps the Amazon interstitial SDK in the base interstitial adapter. load checks the placement,
 * registers the app key and builds a single InterstitialAd on first use, with a listener that
 * reads the loadCallback field. It then asks the SDK for an ad. Load results go to the most recent
 * LoadCallback, and dismissal goes to the base class's config listener. isReady combines SDK
 * readiness with AdRewardHelper.canShowAd. destroy detaches and drops the ad, so the next load
 * builds a new one.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

public class AmazonInterstitialAdapter extends BaseInterstitialAdapter {

    public static AmazonInterstitialAdapter create(Context context) {
        return new AmazonInterstitialAdapter(context);
    }

    private InterstitialAd interstitialAd;
    /**
     * Replaced on every load. The listener is created only once and reads this field when it
     * fires, so results always reach the latest caller's callback.
     */
    private LoadCallback loadCallback;

    private AmazonInterstitialAdapter(Context context) {
    }

    @Override
    public String getType() {
        return AdPlatform.AMAZON.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        // Without a placement or an app key, load returns early and the callback gets neither
        // onLoaded nor onError.
        if (placement == null) {
            return;
        }

        if (TextUtils.isEmpty(placement.appKey)) {
            LogHelper.w("AmazonInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = callback;

        // The app key is registered on every load, before the ad object is created or reused.
        AdRegistration.setAppKey(placement.appKey);

        // The ad object and its listener are reused across loads and rebuilt only after destroy
        // has cleared them.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(UPAdsSdk.getContext());
            interstitialAd.setListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {
                    LogHelper.d("Interstitial loaded callback from " + getType());
                    if (loadCallback != null) {
                        loadCallback.onLoaded(placement.getKey());
                    }
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError adError) {
                    LogHelper.d("Interstitial failed callback from " + getType());
                    if (loadCallback != null) {
                        // The SDK error code and message are folded into one string keyed by the
                        // placement key.
                        loadCallback.onError(placement.getKey(), "AmazonInterstitialAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
                    }
                }

                @Override
                public void onAdExpanded(Ad ad) {

                }

                @Override
                public void onAdCollapsed(Ad ad) {

                }

                @Override
                public void onAdDismissed(Ad ad) {
                    LogHelper.d("Interstitial closed callback from " + getType());
                    if (config != null) {
                        config.onAdClosed();
                    }
                }
            });
        }

        // The base-class load-start notice is issued before the SDK request begins.
        notifyLoadStart();
        interstitialAd.loadAd();
    }

    @Override
    public boolean isReady() {
        // Readiness also requires AdRewardHelper.canShowAd, so an ad the SDK holds may still count
        // as not ready.
        return interstitialAd != null && interstitialAd.isReady() && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            // showAd reports success as a boolean, and a false result becomes an open failure on
            // config. When the ad is not ready, show reports nothing at all.
            boolean showSuccess = interstitialAd.showAd();
            if (!showSuccess && config != null) {
                config.onAdOpenFail("Amazon Interstitial showAd return false");
            }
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
        if (interstitialAd != null) {
            // The listener is cleared before the reference is dropped, so this adapter gets no
            // further SDK events.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }
}
