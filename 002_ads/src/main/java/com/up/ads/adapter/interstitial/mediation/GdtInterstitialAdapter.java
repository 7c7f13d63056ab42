/*
 * Adapts the GDT interstitial SDK to the shared interstitial contract. load checks the app id and
 * instance id. On the main thread it creates one InterstitialAD bound to the Activity if none
 * exists, attaches the listener and starts a load. The listener sets the loaded flag when an ad
 * arrives, sends load results to the latest LoadCallback and sends display events to config. show
 * consumes the flag, so each successful load allows one show.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

public class GdtInterstitialAdapter extends BaseInterstitialAdapter {
    private Activity activity;
    private InterstitialAD interstitialAd;
    private LoadCallback loadCallback;
    private boolean loaded = false;

    private GdtInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null for a non-Activity context because the constructor casts it to Activity, which
     * the ad is built with.
     */
    public static GdtInterstitialAdapter create(Context context) {
        return context instanceof Activity ? new GdtInterstitialAdapter(context) : null;
    }

    @Override
    public String getType() {
        return StringConstants.TYPE_GDT;
    }

    @Override
    public void load(final LoadCallback callback) {
        if (placement == null) {
            return;
        }
        // Both ids are required; if either is missing only a warning is logged and the callback is
        // never called.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.instanceId)) {
            LogHelper.w("GdtInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ad is built once with the ids current at that moment; later loads reuse
                    // it until destroy clears it.
                    if (interstitialAd == null) {
                        interstitialAd = new InterstitialAD(activity, placement.appId, placement.instanceId);
                        interstitialAd.setADListener(adListener);
                    }
                    // Clearing the flag before loadAD keeps isReady false while this load is in
                    // flight, even if an earlier ad had loaded.
                    loaded = false;
                    GdtInterstitialAdapter.super.notifyLoadStart();
                    interstitialAd.loadAD();
                } catch (Throwable e) {
                    if (loadCallback != null) {
                        loadCallback.onError(placement.getKey(), "GdtInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // The Activity the ad was built with must still be alive, and AdRewardHelper.canShowAd
        // must also return true.
        return interstitialAd != null && loaded && activity != null && !activity.isFinishing() && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            interstitialAd.show();
            // Clearing the flag after showing means a second show without a new load does nothing.
            loaded = false;
        }
    }

    @Override
    public void destroy() {
        // Detaching the listener before destroying keeps late SDK events away from this adapter's
        // callbacks.
        if (interstitialAd != null) {
            interstitialAd.setADListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    AbstractInterstitialADListener adListener = new AbstractInterstitialADListener() {
        @Override
        public void onADOpened() {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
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
        public void onADClosed() {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void onADReceive() {
            LogHelper.d("Interstitial loaded callback from " + getType());
            loaded = true;
            if (loadCallback != null) {
                loadCallback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onNoAD(AdError error) {
            LogHelper.d("Interstitial failed callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onError(placement.getKey(), "GdtInterstitialAdapter failed with code: " + error.getErrorMsg());
            }
        }
    };
}
