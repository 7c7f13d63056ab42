/*
 * Wraps a Google Mobile Ads InterstitialAd behind the BaseInterstitialAdapter contract. load
 * builds a request, creates the ad object on first use and starts loading from a background
 * runnable. One shared AdListener field turns SDK callbacks into load results for the
 * LoadCallback passed to load, and into open, close and click events for config. The loaded
 * flag is set only by the load callback and cleared when a load starts or fails and when the ad
 * opens or closes, so isReady can rely on it off the main thread. destroy drops the ad, so the
 * next load creates a fresh one.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.interstitial.mediation.BaseInterstitialAdapter;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {
    private InterstitialAd interstitialAd;
	private boolean loaded = false;
    /**
     * The context is not kept; the ad object is built later from UPAdsSdk.getContext().
     */
    private AdmobInterstitialAdapter(Context context) {
    }

    public static AdmobInterstitialAdapter create(Context context) {
        return new AdmobInterstitialAdapter(context);
    }

    @Override
    public Object getExtra() {
        return interstitialAd;
    }

	@Override
	public void destroy() {
        if (interstitialAd != null) {
        	interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB.getValue();
    }

    @Override
    public boolean isReady() {
        // On the main thread readiness comes from the ad's own isLoaded(); otherwise the local
        // loaded flag stands in for it. Either way the ad must be allowed to show now.
        boolean canShow = ThreadHelper.isMainThread() ? interstitialAd != null && interstitialAd.isLoaded() : interstitialAd != null && loaded;
        return canShow && AdRewardHelper.canShowAd();
    }

	/**
	 * Set by load and read by the shared listener, so a later load replaces the receiver of load
	 * results.
	 */
	private LoadCallback listener;

	AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			LogHelper.d("Interstitial loaded callback from " + getType());
			super.onAdLoaded();
			loaded = true;
			if (listener != null) {
				listener.onLoaded(placement.getKey());
			}
		}

		@Override
		public void onAdFailedToLoad(int i) {
			LogHelper.d("Interstitial failed callback from " + getType());
			super.onAdFailedToLoad(i);
			loaded = false;
			if (listener != null) {
				listener.onError(placement.getKey(), "AdmobInterstitialAdapter failed with code: " + i);
			}
		}

		@Override
		public void onAdOpened() {
			LogHelper.d("Interstitial opened callback from " + getType());
			super.onAdOpened();
			// Opening consumes the loaded ad, so on the old-SDK branch isReady stays false until
			// another load succeeds.
			loaded = false;
			if (config != null) {
				config.onAdOpened();
			}
		}

		@Override
		public void onAdClosed() {
			LogHelper.d("Interstitial closed callback from " + getType());
			super.onAdClosed();
			loaded = false;
			if (config != null) {
				config.onAdClosed();
			}
		}


		@Override
		public void onAdLeftApplication() {
			// Leaving the application is what gets reported to config as a click.
			LogHelper.d("Interstitial clicked callback from " + getType());
			super.onAdLeftApplication();
			if (config != null) {
				config.onAdClicked();
			}
		}


	};

	@Override
	public void load(final LoadCallback listener) {
        // Without config or an ad unit id the method returns before storing the listener, so the
        // caller gets no failure callback.
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.adUnitId)) {
			LogHelper.w("AdmobInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
		this.listener = listener;

		// 未接受隐私协议时请求非个性化广告
		Bundle extras = new Bundle();
		if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext())) {
			extras.putString("npa", "1");
		}
		final AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		// MobileAds is initialised only when an app id is configured; otherwise loading goes ahead
		// without this call.
		if (!TextUtils.isEmpty(placement.appId)) {
            MobileAds.initialize(UPAdsSdk.getContext(), placement.appId);
        }
        // The ad object is reused across loads and its unit id is set only once, so a changed
        // adUnitId takes effect only after destroy.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(UPAdsSdk.getContext());
            interstitialAd.setAdUnitId(placement.adUnitId);
        }
		loaded = false;

		ThreadHelper.runOnWorkPool(new Runnable() {
			@Override
			public void run() {
				try {
					// The listener is attached inside the runnable, just before notifyLoadStart
					// and loadAd; any Throwable from these steps becomes onAdFailed carrying its
					// message.
					interstitialAd.setAdListener(adListener);
					AdmobInterstitialAdapter.super.notifyLoadStart();
					interstitialAd.loadAd(request);
				} catch (Throwable throwable) {
					if (listener != null) {
						listener.onError(placement.getKey(), "AdmobInterstitialAdapter failed with throwable: " + throwable.getMessage());
					}
				}
			}
		});
	}

	@Override
    public void show() {
        if (isReady()) {
			// notifyShowStart fires only after isReady passed, so show on an unready ad does
			// nothing.
			recordShowStart();
            interstitialAd.show();
        }
    }

    @Override
	public void restoreForPreload() {
	}

    @Override
	public void recycleForPreload() {
	}

    /**
     * True as soon as load has created the ad object, even before or without a successful load.
     */
    @Override
    public boolean hasExtra() {
        return getExtra() != null;
    }
}
