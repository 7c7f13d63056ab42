/*
 * Loads an AppLovin banner or medium rectangle on a worker thread and exposes the view. load
 * stores the callback in a field and posts work that sets the user-consent flag from the privacy
 * state, takes the SDK key from the placement or from AppLovinSdkUtils.retrieveSdkKey, gets the
 * SDK instance and builds a new sized AppLovinAdView before calling loadNextAd. Load results and
 * clicks go to the stored callback and listener; an exception in that work clears loading and
 * reports the failure on the main thread.
 */
package com.up.ads.adapter.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.tool.AccessPrivacyInfoManager;

public class AppLovinBannerAdapter extends BannerAdapter {
    private AppLovinAdView adView;
    /**
     * Kept as a field because the listeners read it when they fire, so results go to the callback
     * of the most recent load call.
     */
    private AdCallback callback;
    @Override
    public String getAdapterName() {
        return AdPlatform.APPLOVIN.getValue();
    }

    @Override
    public void load(AdCallback callback) {
        // Without a placement, load returns and no callback fires.
        if(placement==null){
            return;
        }
        this.callback = callback;
        // load returns before the view exists; until the worker runs, getView still returns the
        // previous view or null.
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = UPAdsSdk.getContext();
                    boolean hasUserConsent = AccessPrivacyInfoManager.isPrivacyInfoAccepted(context);
                    AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
                    // An empty placement app key falls back to the key returned by retrieveSdkKey.
                    String sdkKey = placement.appKey;
                    if (TextUtils.isEmpty(sdkKey)) {
                        sdkKey = AppLovinSdkUtils.retrieveSdkKey(context);
                    }
                    AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), context);
                    if (sdk != null) {
                        // A new view is made on each load and replaces the field's earlier view;
                        // rectangles get the MREC width and height converted from dp, banners fill
                        // the parent width at the banner height.
                        if (adType == AdType.RECTANGLE) {
                            adView = new AppLovinAdView(sdk, AppLovinAdSize.MREC, context);
                            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getWidth()),
                                    AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.MREC.getHeight()));
                            adView.setLayoutParams(layoutParams);
                        } else if (adType == AdType.BANNER) {
                            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, context);
                            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.BANNER.getHeight()));
                            adView.setLayoutParams(layoutParams);
                        }

                        // If adType is neither RECTANGLE nor BANNER, no view is created above: on
                        // a first load nothing is loaded and no callback fires, while an earlier
                        // view would be reused.
                        if (adView != null) {
                            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(AppLovinAd ad) {
                                    loadTime = System.currentTimeMillis();
                                    loading = false;
                                    if (AppLovinBannerAdapter.this.callback != null) {
                                        AppLovinBannerAdapter.this.callback.onLoaded();
                                    }
                                }

                                @Override
                                public void failedToReceiveAd(int code) {
                                    loading = false;
                                    if (AppLovinBannerAdapter.this.callback != null) {
                                        AppLovinBannerAdapter.this.callback.onFailed("ApplovinBannerAdapter failed with code: " + code);
                                    }
                                }
                            });

                            adView.setAdClickListener(new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd appLovinAd) {
                                    if (AppLovinBannerAdapter.this.listener != null) {
                                        AppLovinBannerAdapter.this.listener.onClicked();
                                    }
                                }
                            });

                            // The flag and start time are set before loadNextAd so that a result
                            // arriving afterwards can clear them.
                            markLoading();

                            adView.loadNextAd();
                        }
                    }
                } catch (Throwable err) {
                    // Catches failures before or during the load call, such as SDK setup errors;
                    // the failure callback is posted to the main thread.
                    loading = false;
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (AppLovinBannerAdapter.this.callback != null) {
                                AppLovinBannerAdapter.this.callback.onFailed("ApplovinBannerAdapter failed with throwable: " + err.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        try {
            // Clears loading and releases the view; exceptions from the SDK's destroy are
            // swallowed.
            loading = false;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Throwable err) {
        }
    }
}
