/*
 * Loads a full-screen video through the TT SDK and exposes it as an interstitial. create accepts
 * only an Activity, which is kept for building the native loader, sizing the image slot and
 * showing the ad. Each load re-initialises TTAdSdk with the configured app id, builds an AdSlot
 * from codeId and sends the request. The load callback stores the returned ad, sets loaded and
 * attaches an interaction listener that forwards show, bar click and close to adapterListener.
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
import com.up.ads.config.load.RewardVideoAdapterListener;
import com.up.ads.constant.AdConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.util.common.DeviceUtil;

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
        return AdConstants.TT_VIDEO_INTERSTITIAL;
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
	private RewardVideoAdapterListener listener;

	@Override
	public void load(final RewardVideoAdapterListener listener) {
        if (config == null) {
            return;
        }
        // Both the app id and the code id are required; otherwise the method logs and returns with
        // no listener callback.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.codeId)) {
            LogHelper.w("TTVideoInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
		this.listener = listener;

		// TTAdSdk.init runs on every load, using the SDK-wide context from UPAdsSdk and its
		// package name as the app name.
		Context context = UPAdsSdk.getContext();
		TTAdSdk.init(context,
				new TTAdConfig.Builder()
						.appId(config.appId)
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
				.setCodeId(config.codeId)
				.setAdCount(2)
				.setImageAcceptedSize(Integer.parseInt(DeviceUtil.getScreenSize(activity)), Integer.parseInt(DeviceUtil.getScreenSize(activity)))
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
					TTVideoInterstitialAdapter.this.listener.onAdFailed(config.getId(), "TTVideoInterstitialAdapter failed with code: " + i + " and message: " + s);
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
					TTVideoInterstitialAdapter.this.listener.onAdLoaded(config.getId());
				}
				ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						LogHelper.d("Interstitial opened callback from " + getType());
						if (adapterListener != null) {
							adapterListener.onAdOpened();
						}
					}

					@Override
					public void onAdVideoBarClick() {
						LogHelper.d("Interstitial clicked callback from " + getType());
						if (adapterListener != null) {
							adapterListener.onAdClicked();
						}
					}

					@Override
					public void onAdClose() {
						LogHelper.d("Interstitial closed callback from " + getType());
						if (adapterListener != null) {
							adapterListener.onAdClosed();
						}
					}

					// Video completion and skipping raise no event for adapterListener.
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
