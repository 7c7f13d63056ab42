package com.up.ads.wrapper.interstitial;

import android.app.Activity;
import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adconfig.AdConfig2;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.frequency.AdDisplayGate;
import com.up.ads.loader.LoadCallback;
import com.up.ads.provider.AdProviderCache;
import com.up.ads.provider.ParallelAdProvider;

/**
 * An interstitial placement: loads all its networks at once, shows the first ready one within the
 * placement's frequency cap, and tells the listener what happens to the ad.
 */
public class InterstitialAdBase {

    private final String placementId;
    private UPInterstitialAdListener listener;

    public InterstitialAdBase(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    protected AdConfig2 getConfig() {
        return AdConfigManager.getInstance().getInterstitialConfigs().get(placementId);
    }

    public void setUpInterstitialAdListener(UPInterstitialAdListener listener) {
        this.listener = listener;
    }

    /** The callback hears success at the first network that loads, failure when all have failed. */
    public void load(final UPInterstitialLoadCallback callback) {
        AdConfig2 config = getConfig();
        if (config == null || config.getAdapters().isEmpty()) {
            if (callback != null) {
                callback.onLoadFailed(placementId);
            }
            return;
        }
        final int networks = config.getAdapters().size();
        ParallelAdProvider provider = (ParallelAdProvider) AdProviderCache.getProvider(config);
        provider.setLoadCallback(new LoadCallback<com.up.ads.adapter.platform.AdConfig2>() {
            private int failed;
            private boolean answered;

            @Override
            public void onLoaded(com.up.ads.adapter.platform.AdConfig2 adConfig) {
                if (!answered && callback != null) {
                    answered = true;
                    callback.onLoadSuccessed(placementId);
                }
            }

            @Override
            public void onError(com.up.ads.adapter.platform.AdConfig2 adConfig, String errorMsg) {
                if (++failed == networks && !answered && callback != null) {
                    answered = true;
                    callback.onLoadFailed(placementId);
                }
            }

            @Override
            public void onProgress(com.up.ads.adapter.platform.AdConfig2 adConfig, double progress) {
            }
        });
        provider.preload(UPAdsSdk.getContext());
    }

    public boolean isReady() {
        AdConfig2 config = getConfig();
        return config != null && AdProviderCache.getProvider(config).createAd(UPAdsSdk.getContext(), null, false) != null;
    }

    /** Shows the first ready network's ad, unless the frequency cap refuses. */
    public void show() {
        AdConfig2 config = getConfig();
        AbstractAdAdapter ad = config == null ? null
                : (AbstractAdAdapter) AdProviderCache.getProvider(config).createAd(UPAdsSdk.getContext(), null, false);
        if (ad == null) {
            displayFailed("no ad is ready");
            return;
        }
        if (!AdDisplayGate.canShow(config)) {
            displayFailed("the frequency cap refuses the show");
            return;
        }
        AdDisplayGate.recordShown(config);
        ad.setConfig(new AdEventListener() {
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onDisplayed();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpenFail(String message) {
                displayFailed(message);
            }
        });
        ad.show();
    }

    private void displayFailed(String message) {
        if (listener != null) {
            listener.onDisplayFailed(message);
        }
    }
}
