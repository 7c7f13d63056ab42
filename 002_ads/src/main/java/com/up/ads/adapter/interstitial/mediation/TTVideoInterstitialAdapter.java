/*
 * Adapts the TT full-screen video SDK to the shared interstitial contract. Each load initializes
 * the SDK with the placement's app id, creates a native loader for the Activity and requests a
 * full-screen video for the instance id. On success the returned ad is stored, ready is set and
 * the LoadCallback is told. An interaction listener is also attached that forwards show, click and
 * close to config. show plays the stored ad and clears ready, so another load is needed before the
 * next show.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ContextHelper;

public class TTVideoInterstitialAdapter extends BaseInterstitialAdapter {
    private Activity activity;
    private TTFullScreenVideoAd fullScreenVideoAd;
    private LoadCallback loadCallback;
    private boolean ready = false;

    private TTVideoInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null for a non-Activity context because the constructor casts it to Activity for
     * loading and showing.
     */
    public static TTVideoInterstitialAdapter create(Context context) {
        return context instanceof Activity ? new TTVideoInterstitialAdapter(context) : null;
    }

    @Override
    public String getType() {
        return StringConstants.TYPE_TT_VIDEO;
    }

    @Override
    public void load(final LoadCallback callback) {
        if (placement == null) {
            return;
        }
        // Both ids are required; if either is missing only a warning is logged and the callback is
        // never called.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.instanceId)) {
            LogHelper.w("TTVideoInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        loadCallback = callback;
        // SDK init uses the application-wide context and its package name, while the loader and
        // slot sizing use the Activity.
        Context context = UPAdsSdk.getContext();
        // Init runs with the same settings on every load; nothing here checks whether the SDK was
        // already initialized.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(placement.appId)
                .useTextureView(false)
                .appName(context.getPackageName())
                .titleBarTheme(1)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .supportMultiProcess(false)
                .build());
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Both accepted image dimensions are parsed from the same ContextHelper.getScreenSize
        // string, so a non-numeric value throws NumberFormatException out of load before any
        // callback runs.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placement.instanceId)
                .setAdCount(2)
                .setImageAcceptedSize(Integer.parseInt(ContextHelper.getScreenSize(activity)), Integer.parseInt(ContextHelper.getScreenSize(activity)))
                .build();
        // Clearing ready before the request keeps isReady false until this load succeeds.
        ready = false;
        super.notifyLoadStart();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogHelper.d("Interstitial failed callback from " + getType());
                if (loadCallback != null) {
                    loadCallback.onError(placement.getKey(), "TTVideoInterstitialAdapter failed with code: " + code + " and message: " + message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogHelper.d("Interstitial loaded callback from " + getType());
                // Each successful load replaces the stored ad, and the interaction listener below
                // is attached to that new ad.
                fullScreenVideoAd = ad;
                ready = true;
                if (loadCallback != null) {
                    loadCallback.onLoaded(placement.getKey());
                }

                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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

                    // Video completion and skip are not forwarded; only show, bar click and close
                    // reach config.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                };
                ad.setFullScreenVideoAdInteractionListener(interactionListener);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    @Override
    public boolean isReady() {
        // Needs a stored ad, a load not yet consumed by show, and a live Activity to present on.
        return fullScreenVideoAd != null && ready && activity != null && !activity.isFinishing();
    }

    @Override
    public void show() {
        if (isReady()) {
            fullScreenVideoAd.showFullScreenVideoAd(activity);
            // Clearing ready after showing allows each loaded ad to be shown only once.
            ready = false;
        }
    }

    @Override
    public void destroy() {
        if (fullScreenVideoAd != null) {
            // ready is left unchanged here, but isReady still fails afterwards because the stored
            // ad is null.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(null);
            fullScreenVideoAd = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }
}
