/*
 * Wraps a Google Mobile Ads interstitial in the shared interstitial adapter contract. load checks
 * the placement, builds a request, creates one InterstitialAd if none exists and starts loading on
 * the main thread. The listener field turns SDK events into LoadCallback results and config
 * notifications. The loaded flag mirrors SDK state so readiness can be answered from any thread:
 * load, open and close clear it, and only a successful load sets it. show needs a prior successful
 * load, and destroy drops the ad so the next load builds a new one.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.up.ads.UPAdsSdk;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {
    private InterstitialAd ad;
    private LoadCallback loadCallback;
    /**
     * Read by isReady only when called off the main thread, where the SDK object itself is not
     * queried.
     */
    private boolean loaded = false;

    /**
     * The context is ignored; the ad is later built from the SDK-wide context returned by
     * UPAdsSdk.getContext().
     */
    private AdmobInterstitialAdapter(Context context) {
    }

    public static AdmobInterstitialAdapter create(Context context) {
        return new AdmobInterstitialAdapter(context);
    }

    @Override
    public Object getExtra() {
        return ad;
    }

    @Override
    public boolean hasExtra() {
        return getExtra() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        // Without a placement nothing is loaded and the callback is never invoked.
        if (placement == null) {
            return;
        }
        // A missing ad unit id only logs a warning, and the callback gets neither success nor
        // error.
        if (TextUtils.isEmpty(placement.adUnitId)) {
            LogHelper.w("AdmobInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;
        Bundle extras = new Bundle();
        // Request non-personalized ads until the privacy info has been accepted
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
            extras.putString("npa", "1");
        }
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The SDK is initialized with the app id on every load that has one; an empty app id skips
        // this step.
        if (!TextUtils.isEmpty(placement.appId)) {
            MobileAds.initialize(UPAdsSdk.getContext(), placement.appId);
        }
        // The ad object is created once and reused across loads, so its ad unit id is fixed at
        // creation and a changed placement.adUnitId takes effect only after destroy.
        if (ad == null) {
            ad = new InterstitialAd(UPAdsSdk.getContext());
            ad.setAdUnitId(placement.adUnitId);
        }
        loaded = false;
        // Listener attachment, the load-start notice and loadAd run on the main thread; any
        // throwable there reaches the caller's callback as an error instead of propagating.
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    ad.setAdListener(adListener);
                    AdmobInterstitialAdapter.super.notifyLoadStart();
                    ad.loadAd(request);
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onError(placement.getKey(), "AdmobInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        return (ThreadHelper.isMainThread() ? ad != null && ad.isLoaded() : ad != null && loaded) && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        // When not ready, nothing happens and recordShowStart is not called.
        if (isReady()) {
            recordShowStart();
            ad.show();
        }
    }

    @Override
    public void destroy() {
        // Detaching the listener before dropping the reference keeps late SDK events away from
        // this adapter's callbacks.
        if (ad != null) {
            ad.setAdListener(null);
            ad = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    /**
     * Shared by every load of the single ad object: load outcomes go to the most recent
     * loadCallback, and display events go to config.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            LogHelper.d("Interstitial closed callback from " + getType());
            super.onAdClosed();
            loaded = false;
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            LogHelper.d("Interstitial failed callback from " + getType());
            super.onAdFailedToLoad(i);
            loaded = false;
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "AdmobInterstitialAdapter failed with code: " + i);
            }
        }

        @Override
        public void onAdLeftApplication() {
            LogHelper.d("Interstitial clicked callback from " + getType());
            super.onAdLeftApplication();
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
            LogHelper.d("Interstitial opened callback from " + getType());
            super.onAdOpened();
            loaded = false;
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onAdLoaded() {
            LogHelper.d("Interstitial loaded callback from " + getType());
            super.onAdLoaded();
            loaded = true;
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }
    };
}
