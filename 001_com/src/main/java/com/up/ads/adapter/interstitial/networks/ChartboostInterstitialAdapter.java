/*
 * Drives the Chartboost SDK for interstitials at a named location. SDK start-up happens once,
 * tracked by the static ChartboostRewardAdapter.initialized: the first load registers the delegate
 * and starts the SDK with the Activity lifecycle calls, and didInitialize then sets the flag and
 * requests a cache. Later loads either report success at once when an ad is already cached or
 * request another cache. Load results go to the LoadCallback from the latest load.
 * Display, click and close events go to the listener held in AdapterRegistry, which setConfig
 * fills, so they reach whichever listener was registered last.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adapter.AdapterRegistry;
import com.up.ads.adapter.interstitial.mediation.BaseInterstitialAdapter;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class ChartboostInterstitialAdapter extends BaseInterstitialAdapter {
	private Activity activity;

	private ChartboostInterstitialAdapter(Context context) {
		activity = (Activity) context;
	}

	public static ChartboostInterstitialAdapter create(Context context) {
		if (!(context instanceof Activity))
			return null;
		return new ChartboostInterstitialAdapter(context);
	}

	/**
	 * The listener is stored statically in AdapterRegistry rather than on this instance, and the
	 * delegate reads it from there.
	 */
	@Override
	public void setConfig(AdEventListener listener) {
		AdapterRegistry.setFallbackConfig(listener);
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getType() {
		return AdPlatform.CHARTBOOST.getValue();
	}

	@Override
	public boolean isReady() {
		// Readiness is decided by the SDK's cache for placement.chartboostId plus the may-show gate
		// in AdRewardHelper; placement must be set before this is called.
		return Chartboost.hasInterstitial(placement.chartboostId) && AdRewardHelper.canShowAd();
	}

	private LoadCallback listener;

	/**
	 * Rewarded-video callbacks are handled too and reported through the same listeners as
	 * interstitials.
	 */
	ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public void didCacheInterstitial(String s) {
			LogHelper.d("Interstitial loaded callback from " + getType() + " didCacheInterstitial");
			super.didCacheInterstitial(s);
			if (listener != null) {
				// The reported id is the placement's key, as on the direct success path in load.
				listener.onLoaded(placement.getKey());
			}
		}

		@Override
		public void didCacheRewardedVideo(String s) {
			LogHelper.d("Interstitial loaded callback from " + getType() + " didCacheRewardedVideo");
			super.didCacheRewardedVideo(s);
			if (listener != null) {
				listener.onLoaded(placement.getKey());
			}
		}

		@Override
		public void didDisplayRewardedVideo(String s) {
			LogHelper.d("Interstitial opened callback from " + getType() + " didDisplayRewardedVideo");
			super.didDisplayRewardedVideo(s);
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdOpened();
			}
		}

		@Override
		public void didDisplayInterstitial(String s) {
			LogHelper.d("Interstitial opened callback from " + getType() + " didDisplayInterstitial");
			super.didDisplayInterstitial(s);
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdOpened();

			}
		}

		@Override
		public void didInitialize() {
			LogHelper.d("Interstitial inited callback from " + getType() + " didInitialize");
			super.didInitialize();
			// Marks the SDK as started so later loads skip start-up, then issues the first cache
			// request for this adapter's location.
			ChartboostRewardAdapter.initialized = true;
			Chartboost.cacheInterstitial(placement.chartboostId);
		}

		@Override
		public void didCloseRewardedVideo(String s) {
			LogHelper.d("Interstitial closed callback from " + getType() + " didCloseRewardedVideo");
			super.didCloseRewardedVideo(s);
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdClosed();
			}
		}

		@Override
		public void didCloseInterstitial(String s) {
			LogHelper.d("Interstitial closed callback from " + getType() + " didCloseInterstitial");
			super.didCloseInterstitial(s);
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdClosed();
			}
		}

		@Override
		public void didClickRewardedVideo(String s) {
			LogHelper.d("Interstitial clicked callback from " + getType() + " didClickRewardedVideo");
			super.didClickRewardedVideo(s);
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdClicked();
			}

			// 点击后同时通知关闭
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdClosed();
			}

		}

		@Override
		public void didClickInterstitial(String s) {
			LogHelper.d("Interstitial clicked callback from " + getType() + " didClickInterstitial");
			super.didClickInterstitial(s);
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdClicked();
			}

			// 点击后同时通知关闭
			if (AdapterRegistry.getFallbackConfig() != null) {
				AdapterRegistry.getFallbackConfig().onAdClosed();
			}
		}

		@Override
		public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError cbImpressionError) {
			LogHelper.d("Interstitial failed callback from " + getType() + " didFailToLoadRewardedVideo");
			super.didFailToLoadRewardedVideo(s, cbImpressionError);
			if (listener != null) {
				// Failures use the same id as the cache callbacks, with the error's text as reason.
				listener.onError(placement.getKey(), "ChartboostInterstitialAdapter failed with code: " + cbImpressionError.toString());
			}
		}

		@Override
		public void didFailToLoadInterstitial(String s, CBError.CBImpressionError cbImpressionError) {
			LogHelper.d("Interstitial failed callback from " + getType() + " didFailToLoadInterstitial");
			super.didFailToLoadInterstitial(s, cbImpressionError);
			if (listener != null) {
				listener.onError(placement.getKey(), "ChartboostInterstitialAdapter failed with code: " + cbImpressionError.toString());
			}
		}
	};

	@Override
	public void load(final LoadCallback listener) {
		if (placement == null) {
			return;
		}
		if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.appSecret)) {
			LogHelper.w("ChartboostInterstitialAdapter 配置有错，请检查配置参数");
			return;
		}
		if (TextUtils.isEmpty(placement.chartboostId)) {
			// An empty location falls back to "Default", written back into placement so isReady,
			// show and the delegate all use the same value.
			placement.chartboostId = "Default";
		}
		this.listener = listener;
		// 已初始化且已有缓存时直接回调成功；未初始化时先启动 SDK，初始化完成后在 didInitialize 中缓存
		if (ChartboostRewardAdapter.initialized && isReady()) {
			if (listener != null) {
				listener.onLoaded(placement.getKey());
			}
		} else if (!ChartboostRewardAdapter.initialized) {
			// The delegate is registered before start-up so that SDK callbacks, including
			// didInitialize, reach it.
			Chartboost.setDelegate(delegate);
			// Data collection is restricted whenever the privacy info has not been accepted.
			Chartboost.restrictDataCollection(activity, !AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
			Chartboost.startWithAppId(activity, placement.appId, placement.appSecret);
			Chartboost.onCreate(activity);
			Chartboost.onStart(activity);
			Chartboost.onResume(activity);
		} else {
			super.notifyLoadStart();
			Chartboost.cacheInterstitial(placement.chartboostId);
		}
	}

	@Override
	public void show() {
		if (isReady()) {
            recordShowStart();
            // The lifecycle calls are repeated with the stored Activity right before
            // showInterstitial for the configured location.
            Chartboost.onCreate(activity);
			Chartboost.onStart(activity);
			Chartboost.onResume(activity);
			Chartboost.showInterstitial(placement.chartboostId);
        }
    }

    @Override
	public void restoreForPreload() {
	}

    @Override
	public void recycleForPreload() {
	}
}
