/*
 * Adapts the in-house InnerInterstitialAd to the base interstitial adapter. Each load builds a
 * fresh ad object, setting its app id and using placementId as its slot id. It also attaches a
 * listener that captures that call's LoadCallback. Load results go to that callback, keyed by the
 * placement key. Open, close and click events go to the base class's config listener. Readiness
 * and showing defer entirely to the inner ad, and destroy releases it and drops the reference.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.interstitial.inner.InnerInterstitialAd;
import com.up.ads.adapter.interstitial.inner.InnerInterstitialListener;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

public class InnerInterstitialAdapter extends BaseInterstitialAdapter {

    public static InnerInterstitialAdapter create(Context context) {
        return new InnerInterstitialAdapter(context);
    }

    private InnerInterstitialAd innerAd;

    private InnerInterstitialAdapter(Context context) {
    }

    @Override
    public String getType() {
        return AdPlatform.INNER.getValue();
    }

    /**
     * The callback is final so the anonymous listener can capture it, which ties each load's
     * results to the callback passed with that call.
     */
    @Override
    public void load(final LoadCallback callback) {
        if (placement == null) {
            return;
        }

        // Both appId and placementId are required. If either is null or empty, load only logs a
        // warning and no callback fires.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("InnerInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // A new instance is created on each call and replaces whatever innerAd held before.
        innerAd = new InnerInterstitialAd(UPAdsSdk.getContext());
        innerAd.setAppId(placement.appId);
        innerAd.setSlotId(placement.placementId);

        innerAd.setListener(new InnerInterstitialListener() {
            @Override
            public void onAdLoadFailed(int error) {
                LogHelper.d("Interstitial failed callback from " + getType());
                if (callback != null) {
                    // The integer error code from the inner ad is added to the message, keyed by
                    // the placement key.
                    callback.onError(placement.getKey(), "InnerInterstitialAdapter failed with code: " + error);
                }
            }

            @Override
            public void onAdLoaded() {
                LogHelper.d("Interstitial loaded callback from " + getType());
                if (callback != null) {
                    callback.onLoaded(placement.getKey());
                }
            }

            @Override
            public void onAdOpened() {
                LogHelper.d("Interstitial opened callback from " + getType());
                if (config != null) {
                    config.onAdOpened();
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
            public void onAdClicked() {
                LogHelper.d("Interstitial clicked callback from " + getType());
                if (config != null) {
                    config.onAdClicked();
                }
            }
        });

        // The load-start notice is sent before the inner ad begins loading.
        notifyLoadStart();
        innerAd.load();
    }

    @Override
    public boolean isReady() {
        // Readiness here is only the inner ad's own state. No other condition is checked.
        return innerAd != null && innerAd.isReady();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The ad is shown with the SDK-wide context from UPAdsSdk, not the Context given to
            // create.
            innerAd.show(UPAdsSdk.getContext());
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
        if (innerAd != null) {
            // The ad is destroyed, its listener is cleared and the reference is dropped, so later
            // isReady calls return false until the next load.
            innerAd.destroy();
            innerAd.setListener(null);
            innerAd = null;
        }
    }
}
