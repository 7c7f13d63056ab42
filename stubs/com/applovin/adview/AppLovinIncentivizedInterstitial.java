/*
 * Stand-in for AppLovin's AppLovinIncentivizedInterstitial (not rebuilt): preload asks the SDK's ad
 * service for an ad (of its zone, if any) and hands the answer on; show of a preloaded ad answers
 * adDisplayed then adHidden, later on the main looper. isAdReadyToDisplay is true from a received
 * ad until show. The reward and video-playback listeners of show are not modelled (the adapter
 * passes null for both).
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd loadedAd;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(null, sdk);
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinAdLoadListener received = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                loadedAd = null;
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        };
        if (zoneId == null) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, received);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, received);
        }
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    public void show(Context context, String placement, Object rewardListener, Object playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        AppLovinInterstitialAdDialog dialog = new AppLovinInterstitialAdDialog();
        dialog.setAdDisplayListener(displayListener);
        dialog.showAndRender(ad);
    }
}
