/*
 * Wraps the GDT InterstitialAD. create accepts only an Activity, which hosts the ad and must still
 * be running for isReady to pass. load posts work to ResourceHelper.runInBackground that creates
 * the ad object on first use, attaches the shared adListener, clears loaded and requests an ad.
 * onADReceive sets loaded and reports to the RewardVideoAdapterListener from load, while click,
 * open and close go to adapterListener. destroy releases the SDK object, so the next load builds a
 * new one.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.up.ads.config.load.RewardVideoAdapterListener;
import com.up.ads.constant.AdConstants;
import com.up.ads.control.AdConfigUtil;
import com.up.ads.tool.LogHelper;
import com.up.ads.util.common.ResourceHelper;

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
        return AdConstants.GDT_INTERSTITIAL;
    }

    @Override
    public boolean isReady() {
        // Needs a live Activity, a received ad and the GDT switch in AdConfigUtil.
        return interstitialAd != null && loaded && activity != null && !activity.isFinishing() && AdConfigUtil.isGdtEnabled();
    }

	private RewardVideoAdapterListener listener;

	AbstractInterstitialADListener adListener = new AbstractInterstitialADListener() {

		@Override
		public void onADReceive() {
			LogHelper.d("Interstitial loaded callback from " + getType());
			// loaded is set true only here and cleared only when a new load starts, so after show
			// it stays true until the next load.
			loaded = true;
			if (listener != null) {
				listener.onAdLoaded(config.getId());
			}
		}

		@Override
		public void onADClicked() {
			LogHelper.d("Interstitial clicked callback from " + getType());
			if (adapterListener != null) {
				adapterListener.onAdClicked();
			}
		}

		@Override
		public void onADOpened() {
			LogHelper.d("Interstitial opened callback from " + getType());
			if (adapterListener != null) {
				adapterListener.onAdOpened();
			}
		}

		@Override
		public void onADClosed() {
			LogHelper.d("Interstitial closed callback from " + getType());
			if (adapterListener != null) {
				adapterListener.onAdClosed();
			}
		}

		@Override
		public void onNoAD(AdError adError) {
			LogHelper.d("Interstitial failed callback from " + getType());
			if (listener != null) {
				// Failures report the SDK's error message, with config.getId() as the id.
				listener.onAdFailed(config.getId(), "GdtInterstitialAdapter failed with code: " + adError.getErrorMsg());
			}
		}
	};

	@Override
	public void load(final RewardVideoAdapterListener listener) {
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.posId)) {
			LogHelper.w("GdtInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
		this.listener = listener;

		ResourceHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					// The ad object, with its appId and posId, is built once and reused, so
					// changed ids are picked up only after destroy.
					if (interstitialAd == null) {
						interstitialAd = new InterstitialAD(activity, config.appId, config.posId);
						interstitialAd.setADListener(adListener);
					}
					loaded = false;
					GdtInterstitialAdapter.super.notifyLoadStart();
					interstitialAd.loadAD();
				} catch (Throwable throwable) {
					if (GdtInterstitialAdapter.this.listener != null) {
						GdtInterstitialAdapter.this.listener.onAdFailed(config.getId(), "GdtInterstitialAdapter failed with throwable: " + throwable.getMessage());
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
