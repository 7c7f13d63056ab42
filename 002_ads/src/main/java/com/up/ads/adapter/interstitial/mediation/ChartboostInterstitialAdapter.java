/*
 * Adapts the Chartboost SDK, which is driven through static calls, to the shared interstitial
 * contract. load takes one of three paths. If the SDK is initialized and an interstitial is
 * cached, it reports success at once. If the SDK has not been started, it starts it. Otherwise it
 * asks for caching. The initialized flag lives on ChartboostRewardAdapter and is shared with it;
 * didInitialize sets it and starts caching. Display events go through the fallback config held by
 * AdapterRegistry, because setConfig stores the listener there.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adapter.AdapterRegistry;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class ChartboostInterstitialAdapter extends BaseInterstitialAdapter {
    private Activity activity;
    private LoadCallback loadCallback;

    /**
     * Returns null for a non-Activity context because the constructor casts it to Activity for the
     * SDK start and lifecycle calls.
     */
    public static ChartboostInterstitialAdapter create(Context context) {
        return context instanceof Activity ? new ChartboostInterstitialAdapter(context) : null;
    }

    private ChartboostInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.CHARTBOOST.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        if (placement == null) {
            return;
        }
        // Both app id and secret are needed to start the SDK; if either is missing only a warning
        // is logged and the callback is never called.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.appSecret)) {
            LogHelper.w("ChartboostInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        // An empty location falls back to "Default", written back into the placement so isReady,
        // show and didInitialize all use the same location.
        if (TextUtils.isEmpty(placement.chartboostId)) {
            placement.chartboostId = "Default";
        }
        loadCallback = callback;
        // Example: on a second load after an interstitial was cached, initialized is true and
        // isReady holds, so onLoaded fires at once without a new cache request.
        if (ChartboostRewardAdapter.initialized && isReady()) {
            if (callback != null) {
                callback.onLoaded(placement.getKey());
            }
        } else if (!ChartboostRewardAdapter.initialized) {
            // Caching starts from didInitialize once the SDK is up
            Chartboost.setDelegate(delegate);
            // Data collection is restricted whenever privacy info has not been accepted, and this
            // is set before the SDK starts.
            Chartboost.restrictDataCollection(activity, !AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
            Chartboost.startWithAppId(activity, placement.appId, placement.appSecret);
            // Forwards the Activity's create, start and resume to the SDK right after starting it;
            // show repeats the same three calls before displaying.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
        } else {
            // The load start is recorded only on this path; the startup path caches from
            // didInitialize without calling notifyLoadStart.
            super.notifyLoadStart();
            Chartboost.cacheInterstitial(placement.chartboostId);
        }
    }

    @Override
    public boolean isReady() {
        // Readiness asks the SDK whether an interstitial is cached for the configured location,
        // and AdRewardHelper.canShowAd must also agree.
        return Chartboost.hasInterstitial(placement.chartboostId) && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showInterstitial(placement.chartboostId);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void setConfig(AdEventListener config) {
        // The listener goes to the registry, not to this adapter's config, and the delegate reads
        // it back on every event.
        AdapterRegistry.setFallbackConfig(config);
    }

    /**
     * Installed as the SDK delegate only on the startup path. It handles both interstitial and
     * rewarded video events, so caching or failing for either type resolves this adapter's latest
     * loadCallback.
     */
    ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            LogHelper.d("Interstitial loaded callback from " + getType() + " didCacheInterstitial");
            super.didCacheInterstitial(location);
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            LogHelper.d("Interstitial failed callback from " + getType() + " didFailToLoadInterstitial");
            super.didFailToLoadInterstitial(location, error);
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "ChartboostInterstitialAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            LogHelper.d("Interstitial loaded callback from " + getType() + " didCacheRewardedVideo");
            super.didCacheRewardedVideo(location);
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            LogHelper.d("Interstitial failed callback from " + getType() + " didFailToLoadRewardedVideo");
            super.didFailToLoadRewardedVideo(location, error);
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "ChartboostInterstitialAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            LogHelper.d("Interstitial closed callback from " + getType() + " didCloseRewardedVideo");
            super.didCloseRewardedVideo(location);
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdClosed();
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            LogHelper.d("Interstitial closed callback from " + getType() + " didCloseInterstitial");
            super.didCloseInterstitial(location);
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdClosed();
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            LogHelper.d("Interstitial clicked callback from " + getType() + " didClickRewardedVideo");
            super.didClickRewardedVideo(location);
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdClicked();
            }
            // A click is reported to the fallback config as a click followed by a close.
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdClosed();
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            LogHelper.d("Interstitial clicked callback from " + getType() + " didClickInterstitial");
            super.didClickInterstitial(location);
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdClicked();
            }
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdClosed();
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            LogHelper.d("Interstitial opened callback from " + getType() + " didDisplayRewardedVideo");
            super.didDisplayRewardedVideo(location);
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdOpened();
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            LogHelper.d("Interstitial opened callback from " + getType() + " didDisplayInterstitial");
            super.didDisplayInterstitial(location);
            if (AdapterRegistry.getFallbackConfig() != null) {
                AdapterRegistry.getFallbackConfig().onAdOpened();
            }
        }

        @Override
        public void didInitialize() {
            LogHelper.d("Interstitial inited callback from " + getType() + " didInitialize");
            super.didInitialize();
            // Sets the shared flag so later loads from this adapter skip startup and cache
            // directly.
            ChartboostRewardAdapter.initialized = true;
            Chartboost.cacheInterstitial(placement.chartboostId);
        }
    };
}
