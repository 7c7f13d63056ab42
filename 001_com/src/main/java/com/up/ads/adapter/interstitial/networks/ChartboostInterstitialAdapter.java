/*
 * Drives the Chartboost SDK for interstitials at a named location. SDK start-up happens once,
 * tracked by the static SharedAdapterState.initialized: the first load registers the delegate and
 * starts the SDK with the Activity lifecycle calls, and didInitialize then sets the flag and
 * requests a cache. Later loads either report success at once when an ad is already cached or
 * request another cache. Load results go to the RewardVideoAdapterListener from the latest load.
 * Display, click and close events go to the listener held in AdapterHolder, which setListener
 * fills, so they reach whichever listener was registered last.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.adapter.AdapterHolder;
import com.up.ads.adapter.AdapterListener;
import com.up.ads.adapter.reward.SharedAdapterState;
import com.up.ads.adapter.type.AdNetwork;
import com.up.ads.config.load.RewardVideoAdapterListener;
import com.up.ads.control.AdConfigUtil;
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
	 * The listener is stored statically in AdapterHolder rather than on this instance, and the
	 * delegate reads it from there.
	 */
	@Override
	public void setListener(AdapterListener listener) {
		AdapterHolder.setListener(listener);
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getType() {
		return AdNetwork.CHARTBOOST.getName();
	}

	@Override
	public boolean isReady() {
		// Readiness is decided by the SDK's cache for config.location plus the interstitial switch
		// in AdConfigUtil; config must be set before this is called.
		return Chartboost.hasInterstitial(config.location) && AdConfigUtil.isInterstitialEnabled();
	}

	private RewardVideoAdapterListener listener;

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
				// The reported id is slotId and location joined by an underscore, e.g. slotId "s1"
				// and location "Default" give "s1_Default", unlike the config.getId() used on the
				// direct success path in load.
				listener.onAdLoaded(config.slotId + "_" + s);
			}
		}

		@Override
		public void didCacheRewardedVideo(String s) {
			LogHelper.d("Interstitial loaded callback from " + getType() + " didCacheRewardedVideo");
			super.didCacheRewardedVideo(s);
			if (listener != null) {
				listener.onAdLoaded(config.slotId + "_" + s);
			}
		}

		@Override
		public void didDisplayRewardedVideo(String s) {
			LogHelper.d("Interstitial opened callback from " + getType() + " didDisplayRewardedVideo");
			super.didDisplayRewardedVideo(s);
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdOpened();
			}
		}

		@Override
		public void didDisplayInterstitial(String s) {
			LogHelper.d("Interstitial opened callback from " + getType() + " didDisplayInterstitial");
			super.didDisplayInterstitial(s);
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdOpened();

			}
		}

		@Override
		public void didInitialize() {
			LogHelper.d("Interstitial inited callback from " + getType() + " didInitialize");
			super.didInitialize();
			// Marks the SDK as started so later loads skip start-up, then issues the first cache
			// request for this adapter's location.
			SharedAdapterState.initialized = true;
			Chartboost.cacheInterstitial(config.location);
		}

		@Override
		public void didCloseRewardedVideo(String s) {
			LogHelper.d("Interstitial closed callback from " + getType() + " didCloseRewardedVideo");
			super.didCloseRewardedVideo(s);
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdClosed();
			}
		}

		@Override
		public void didCloseInterstitial(String s) {
			LogHelper.d("Interstitial closed callback from " + getType() + " didCloseInterstitial");
			super.didCloseInterstitial(s);
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdClosed();
			}
		}

		@Override
		public void didClickRewardedVideo(String s) {
			LogHelper.d("Interstitial clicked callback from " + getType() + " didClickRewardedVideo");
			super.didClickRewardedVideo(s);
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdClicked();
			}

			// 点击后同时通知关闭
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdClosed();
			}

		}

		@Override
		public void didClickInterstitial(String s) {
			LogHelper.d("Interstitial clicked callback from " + getType() + " didClickInterstitial");
			super.didClickInterstitial(s);
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdClicked();
			}

			// 点击后同时通知关闭
			if (AdapterHolder.getListener() != null) {
				AdapterHolder.getListener().onAdClosed();
			}
		}

		@Override
		public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError cbImpressionError) {
			LogHelper.d("Interstitial failed callback from " + getType() + " didFailToLoadRewardedVideo");
			super.didFailToLoadRewardedVideo(s, cbImpressionError);
			if (listener != null) {
				// Failures use the same slotId-and-location id as the cache callbacks, with the
				// error's text as the reason.
				listener.onAdFailed(config.slotId + "_" + s, "ChartboostInterstitialAdapter failed with code: " + cbImpressionError.toString());
			}
		}

		@Override
		public void didFailToLoadInterstitial(String s, CBError.CBImpressionError cbImpressionError) {
			LogHelper.d("Interstitial failed callback from " + getType() + " didFailToLoadInterstitial");
			super.didFailToLoadInterstitial(s, cbImpressionError);
			if (listener != null) {
				listener.onAdFailed(config.slotId + "_" + s, "ChartboostInterstitialAdapter failed with code: " + cbImpressionError.toString());
			}
		}
	};

	@Override
	public void load(final RewardVideoAdapterListener listener) {
		if (config == null) {
			return;
		}
		if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appSignature)) {
			LogHelper.w("ChartboostInterstitialAdapter 配置有错，请检查配置参数");
			return;
		}
		if (TextUtils.isEmpty(config.location)) {
			// An empty location falls back to "Default", written back into config so that isReady,
			// show and the delegate all use the same value.
			config.location = "Default";
		}
		this.listener = listener;
		// 已初始化且已有缓存时直接回调成功；未初始化时先启动 SDK，初始化完成后在 didInitialize 中缓存
		if (SharedAdapterState.initialized && isReady()) {
			if (listener != null) {
				listener.onAdLoaded(config.getId());
			}
		} else if (!SharedAdapterState.initialized) {
			// The delegate is registered before start-up so that SDK callbacks, including
			// didInitialize, reach it.
			Chartboost.setDelegate(delegate);
			// Data collection is restricted whenever the privacy info has not been accepted.
			Chartboost.restrictDataCollection(activity, !AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
			Chartboost.startWithAppId(activity, config.appId, config.appSignature);
			Chartboost.onCreate(activity);
			Chartboost.onStart(activity);
			Chartboost.onResume(activity);
		} else {
			super.notifyLoadStart();
			Chartboost.cacheInterstitial(config.location);
		}
	}

	@Override
	public void show() {
		if (isReady()) {
            notifyShowStart();
            // The lifecycle calls are repeated with the stored Activity right before
            // showInterstitial for the configured location.
            Chartboost.onCreate(activity);
			Chartboost.onStart(activity);
			Chartboost.onResume(activity);
			Chartboost.showInterstitial(config.location);
        }
    }

    @Override
	public void restoreForPreload() {
	}

    @Override
	public void recycleForPreload() {
	}
}
