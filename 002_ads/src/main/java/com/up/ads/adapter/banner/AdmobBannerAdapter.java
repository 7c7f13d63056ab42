/*
 * Loads an AdMob banner for the configured placement and exposes it as a View. load builds a
 * request that asks for non-personalized ads ("npa" set to "1") when privacy info is not accepted,
 * initializes MobileAds when an app key is present, creates the AdView once with a size chosen
 * from adType, then calls markLoading before loadAd. The AdListener records loadTime and clears
 * loading on success, clears loading on failure, and reports leaving the app as a click; destroy
 * drops the view so the next load builds a new one.
 */
package com.up.ads.adapter.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class AdmobBannerAdapter extends BannerAdapter {

    private AdView adView;

    @Override
    public void load(final AdCallback callback) {
        // A missing placement here, or an empty placementId below, returns without calling the
        // callback, so the caller gets no result.
        if (placement == null) return;

        if (TextUtils.isEmpty(placement.placementId)) {
            LogHelper.w("AdmobBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        Bundle extras = new Bundle();
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
            extras.putString("npa", "1");
        }
        final AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        if (!TextUtils.isEmpty(placement.appKey)) {
            MobileAds.initialize(UPAdsSdk.getContext(), placement.appKey);
        }
        // The view is reused across loads, so its unit id and size come from the first load after
        // creation or destroy; later changes to placement or adType take effect only after
        // destroy.
        if (adView == null) {
            adView = new AdView(UPAdsSdk.getContext());
            adView.setAdUnitId(placement.placementId);
            if (adType == AdType.RECTANGLE) {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else if (adType == AdType.BANNER) {
                adView.setAdSize(AdSize.BANNER);
            } else {
                // Any adType other than RECTANGLE or BANNER gets a smart banner.
                adView.setAdSize(AdSize.SMART_BANNER);
            }
        }

        // Replaced on every load, so only the latest callback receives results.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("AdmobBannerAdapter failed with code: " + errorCode);
                }
            }
        });
        markLoading();
        adView.loadAd(adRequest);
    }


    @Override
    public String getAdapterName() {
        return AdPlatform.ADMOB.getValue();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        try {
            loading = false;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Throwable err) {
        }
    }
}
