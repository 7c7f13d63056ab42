/*
 * Wraps the Amazon ad SDK as a banner adapter for the inherited placement and adType. load
 * registers the placement's app key, builds one AdLayout sized by the ad type if none exists,
 * attaches a listener and requests an ad. The listener clears loading and either stamps loadTime
 * and reports success, or passes a message with the SDK's error code and text to the callback
 * given to that load. getView returns the layout: null before the first valid load and after
 * destroy, which releases it so the next load builds a new one.
 */
package com.up.ads.adapter.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.tool.LogHelper;

public class AmazonBannerAdapter extends BannerAdapter {
    private AdLayout adLayout;

    @Override
    public String getAdapterName() {
        return AdPlatform.AMAZON.getValue();
    }

    @Override
    public void load(final AdCallback callback) {
        // With no placement the call returns silently, so the callback never fires and markLoading
        // is not reached.
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.appKey)) {
            LogHelper.w("AmazonBannerAdapter 配置有错，请检查配置参数");
            return;
        }
        // The app key is registered through the static AdRegistration call on every load, before
        // the layout is created or reused.
        AdRegistration.setAppKey(placement.appKey);
        // The size is fixed when the layout is built, so a later change of adType has no effect
        // until destroy clears adLayout.
        if (adLayout == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (adType == AdType.RECTANGLE) {
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_300x250);
            } else {
                adLayout = new AdLayout(UPAdsSdk.getContext(), AdSize.SIZE_320x50);
            }
            adLayout.setLayoutParams(layoutParams);
        }
        // Each load installs a fresh listener over the previous one, so only the callback from the
        // latest load is notified.
        adLayout.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                loadTime = System.currentTimeMillis();
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                loading = false;
                if (callback != null) {
                    callback.onFailed("AmazonBannerAdapter failed with code: " + adError.getCode() + " message: " + adError.getMessage());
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

            }
        });
        // markLoading runs before loadAd, so it comes before either listener method can clear
        // loading.
        markLoading();
        adLayout.loadAd();
    }

    @Override
    public View getView() {
        return adLayout;
    }

    @Override
    public void destroy() {
        // Any Throwable from the SDK is swallowed; if adLayout.destroy throws, the null assignment
        // after it is skipped.
        try {
            loading = false;
            if (adLayout != null) {
                adLayout.destroy();
                adLayout = null;
            }
        } catch (Throwable e) {
        }
    }
}
