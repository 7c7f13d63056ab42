/*
 * Loads a full-screen video through the TT SDK and exposes it as an interstitial. create accepts
 * only an Activity, which is kept for building the native loader, sizing the image slot and
 * showing the ad. Each load re-initialises TTAdSdk with the configured app id, builds an AdSlot
 * from instanceId and sends the request. The load callback stores the returned ad, sets loaded and
 * attaches an interaction listener that forwards show, bar click and close to config.
 * loaded is cleared when a load starts and after show, so each loaded ad is shown at most once.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.interstitial.mediation.BaseInterstitialAdapter;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ContextHelper;

public class TTVideoInterstitialAdapter extends BaseInterstitialAdapter {
    private TTFullScreenVideoAd fullScreenVideoAd;
	private Activity activity;
	private boolean loaded = false;

	private TTVideoInterstitialAdapter(Context context) {
	    activity = (Activity) context;
    }

    /**
     * Returns null for a non-Activity context, so callers must handle a missing adapter.
     */
    public static TTVideoInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity))
            return null;
        return new TTVideoInterstitialAdapter(context);
    }

    @Override
	public void destroy() {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(null);
            fullScreenVideoAd = null;
        }
    }

    @Override
    public String getType() {
        return StringConstants.TYPE_TT_VIDEO;
    }

    @Override
    public boolean isReady() {
        // Readiness also requires the stored Activity to still be alive, since show passes it to
        // the SDK.
        return fullScreenVideoAd != null && loaded && activity != null && !activity.isFinishing();
    }

	/**
	 * Written by load and read through the outer-class reference inside the load callbacks.
	 */
	private LoadCallback listener;

	@Override
	public void load(final LoadCallback listener) {
        if (placement == null) {
            return;
        }
        // Both the app id and the code id are required; otherwise the method logs and returns with
        // no listener callback.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.instanceId)) {
            LogHelper.w("TTVideoInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
		this.listener = listener;

		// TTAdSdk.init runs on every load, using the SDK-wide context from UPAdsSdk and its
		// package name as the app name.
		Context context = UPAdsSdk.getContext();
		TTAdSdk.init(context,
				new TTAdConfig.Builder()
						.appId(placement.appId)
						.useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
						.appName(context.getPackageName())
						.titleBarTheme(1)
						.allowShowPageWhenScreenLock(true) //是否允许sdk展示的广告运行在锁屏之上
						.debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
						.supportMultiProcess(false) //是否支持多进程，true支持
						.build());

        // The loader is created from the stored Activity rather than from the SDK context.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(placement.instanceId)
				.setAdCount(2)
				.setImageAcceptedSize(Integer.parseInt(ContextHelper.getScreenSize(activity)), Integer.parseInt(ContextHelper.getScreenSize(activity)))
				.build();
		// Cleared before the request so isReady is false while the new ad loads, even though the
		// previous fullScreenVideoAd is still held.
		loaded = false;
		super.notifyLoadStart();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int i, String s) {
				// On error loaded stays false and the earlier ad object stays in place; only the
				// listener hears the code and message.
				LogHelper.d("Interstitial failed callback from " + getType());
				if (TTVideoInterstitialAdapter.this.listener != null) {
					TTVideoInterstitialAdapter.this.listener.onError(placement.getKey(), "TTVideoInterstitialAdapter failed with code: " + i + " and message: " + s);
				}
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
				LogHelper.d("Interstitial loaded callback from " + getType());
				// The ad and the flag are stored before the listener is told, so a listener that
				// calls isReady from onAdLoaded already sees the new ad.
				fullScreenVideoAd = ttFullScreenVideoAd;
				loaded = true;
				if (TTVideoInterstitialAdapter.this.listener != null) {
					TTVideoInterstitialAdapter.this.listener.onLoaded(placement.getKey());
				}
				ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						LogHelper.d("Interstitial opened callback from " + getType());
						if (config != null) {
							config.onAdOpened();
						}
					}

					@Override
					public void onAdVideoBarClick() {
						LogHelper.d("Interstitial clicked callback from " + getType());
						if (config != null) {
							config.onAdClicked();
						}
					}

					@Override
					public void onAdClose() {
						LogHelper.d("Interstitial closed callback from " + getType());
						if (config != null) {
							config.onAdClosed();
						}
					}

					// Video completion and skipping raise no event for config.
					@Override
					public void onVideoComplete() {
					}

					@Override
					public void onSkippedVideo() {
					}
				});
			}

			@Override
			public void onFullScreenVideoCached() {
			}
		});
	}

	@Override
    public void show() {
        if (isReady()) {
            fullScreenVideoAd.showFullScreenVideoAd(activity);
            // Cleared after showing, so a second show needs a new load even though
            // fullScreenVideoAd is still held.
            loaded = false;
        }
    }

    @Override
	public void restoreForPreload() {
	}

    @Override
	public void recycleForPreload() {
	}
}
