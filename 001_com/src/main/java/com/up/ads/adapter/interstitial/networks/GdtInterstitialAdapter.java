/*
 * Wraps the GDT InterstitialAD. create accepts only an Activity, which hosts the ad and must still
 * be running for isReady to pass. load posts work to ThreadHelper.runOnWorkPool that creates
 * the ad object on first use, attaches the shared adListener, clears loaded and requests an ad.
 * onADReceive sets loaded and reports to the LoadCallback from load, while click,
 * open and close go to config. destroy releases the SDK object, so the next load builds a
 * new one.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.up.ads.adapter.interstitial.mediation.BaseInterstitialAdapter;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

public class GdtInterstitialAdapter extends BaseInterstitialAdapter {
	private InterstitialAD interstitialAd;
	private Activity activity;
	private boolean loaded = false;

	private GdtInterstitialAdapter(Context context) {
		activity = (Activity) context;
	}

	public static GdtInterstitialAdapter create(Context context) {
		if (!(context instanceof Activity))
			return null;
		return new GdtInterstitialAdapter(context);
	}

	@Override
	public void destroy() {
        if (interstitialAd != null) {
			interstitialAd.setADListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getType() {
        return StringConstants.TYPE_GDT;
    }

    @Override
    public boolean isReady() {
        // Needs a live Activity, a received ad and the GDT switch in AdRewardHelper.
        return interstitialAd != null && loaded && activity != null && !activity.isFinishing() && AdRewardHelper.isGdtEnabled();
    }

	private LoadCallback listener;

	AbstractInterstitialADListener adListener = new AbstractInterstitialADListener() {

		@Override
		public void onADReceive() {
			LogHelper.d("Interstitial loaded callback from " + getType());
			// loaded is set true only here and cleared only when a new load starts, so after show
			// it stays true until the next load.
			loaded = true;
			if (listener != null) {
				listener.onLoaded(placement.getKey());
			}
		}

		@Override
		public void onADClicked() {
			LogHelper.d("Interstitial clicked callback from " + getType());
			if (config != null) {
				config.onAdClicked();
			}
		}

		@Override
		public void onADOpened() {
			LogHelper.d("Interstitial opened callback from " + getType());
			if (config != null) {
				config.onAdOpened();
			}
		}

		@Override
		public void onADClosed() {
			LogHelper.d("Interstitial closed callback from " + getType());
			if (config != null) {
				config.onAdClosed();
			}
		}

		@Override
		public void onNoAD(AdError adError) {
			LogHelper.d("Interstitial failed callback from " + getType());
			if (listener != null) {
				// Failures report the SDK's error message, with placement.getKey() as the id.
				listener.onError(placement.getKey(), "GdtInterstitialAdapter failed with code: " + adError.getErrorMsg());
			}
		}
	};

	@Override
	public void load(final LoadCallback listener) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.instanceId)) {
			LogHelper.w("GdtInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
		this.listener = listener;

		ThreadHelper.runOnWorkPool(new Runnable() {
			@Override
			public void run() {
				try {
					// The ad object, with its appId and instanceId, is built once and reused, so
					// changed ids are picked up only after destroy.
					if (interstitialAd == null) {
						interstitialAd = new InterstitialAD(activity, placement.appId, placement.instanceId);
						interstitialAd.setADListener(adListener);
					}
					loaded = false;
					GdtInterstitialAdapter.super.notifyLoadStart();
					interstitialAd.loadAD();
				} catch (Throwable throwable) {
					if (GdtInterstitialAdapter.this.listener != null) {
						GdtInterstitialAdapter.this.listener.onError(placement.getKey(), "GdtInterstitialAdapter failed with throwable: " + throwable.getMessage());
					}
				}
			}
		});
	}


	@Override
	public void show() {
		if (isReady()) {
			interstitialAd.show();
		}
	}

    @Override
	public void restoreForPreload() {
	}

    @Override
	public void recycleForPreload() {
	}
}
