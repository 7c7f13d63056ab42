/*
 * Loads an Audience Network banner, rectangle or interstitial-sized view for the placement. load
 * initializes the SDK (ignoring any error), creates the AdView once with a size chosen from
 * adType, sets a listener that records loadTime and clears loading on success, clears loading and
 * passes on the error message on failure, and forwards clicks, then marks loading and calls
 * loadAd. destroy releases the view so the next load creates one from the current settings.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.tool.LogHelper;

public class FacebookBannerAdapter extends BannerAdapter {

    private com.facebook.ads.AdView adView;

    @Override
    public void load(final AdCallback callback) {
        // A missing placement or empty placementId returns without any callback.
        if (placement == null) return;

        if (TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("FacebookBannerAdapter 配置有错，请检查配置参数");
            return;
        }

        try {
            AudienceNetworkAds.initialize(UPAdsSdk.getContext());
        } catch (Throwable err) {
        }

        String placementId = placement.placementId;

        // Created only once, so later changes to placementId or adType take effect only after
        // destroy.
        if (adView == null) {
            if (adType == AdType.RECTANGLE) {
                adView = new com.facebook.ads.AdView(UPAdsSdk.getContext(), placementId, AdSize.RECTANGLE_HEIGHT_250);
            } else if (adType == AdType.BANNER) {
                adView = new com.facebook.ads.AdView(UPAdsSdk.getContext(), placementId, AdSize.BANNER_HEIGHT_50);
            } else {
                // Any other adType uses the interstitial size.
                adView = new com.facebook.ads.AdView(UPAdsSdk.getContext(), placementId, AdSize.INTERSTITIAL);
            }
        }

        // Replaced on every load, so results go to the latest callback.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("FacebookBannerAdapter failed with message: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        markLoading();
        adView.loadAd();
    }

    @Override
    public String getAdapterName() {
        return AdPlatform.FACEBOOK.getValue();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        loading = false;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
