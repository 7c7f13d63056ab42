package com.up.ads.wrapper.interstitial;

import android.app.Activity;
import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adconfig.AdConfig2;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.frequency.AdDisplayGate;
import com.up.ads.provider.AdProviderCache;
import com.up.ads.provider.ParallelAdProvider;
import com.up.ads.wrapper.NetworksLoadCallback;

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
        ParallelAdProvider provider = (ParallelAdProvider) AdProviderCache.getProvider(config);
        provider.setLoadCallback(new NetworksLoadCallback(config.getAdapters().size()) {
            @Override
            protected void onLoaded() {
                if (callback != null) {
                    callback.onLoadSuccessed(placementId);
                }
            }

            @Override
            protected void onFailed() {
                if (callback != null) {
                    callback.onLoadFailed(placementId);
                }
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
