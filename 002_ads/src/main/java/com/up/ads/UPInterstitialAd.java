/*
 * Interstitial ad type on InterstitialAdBase. The Activity constructor records the activity in
 * UPAdsSdk and the deprecated Context one does not, while load and the listener setter forward
 * only to the parent.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.up.ads.debug.UPInterstitialDebugActivity;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;
import com.up.ads.wrapper.interstitial.InterstitialAdBase;

public class UPInterstitialAd extends InterstitialAdBase {

    public UPInterstitialAd(Activity activity, String placementId) {
        super(activity, placementId);
        UPAdsSdk.setActivity(activity);
    }

    /**
     * 拟废除
     */
    @Deprecated
    public UPInterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void load(UPInterstitialLoadCallback callback) {
        super.load(callback);
    }

    @Override
    public void setUpInterstitialAdListener(UPInterstitialAdListener listener) {
        super.setUpInterstitialAdListener(listener);
    }

    /**
     * Starts the debug screen from the given activity without extra flags, so a running activity
     * is needed.
     */
    public static void showInterstitialDebugActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UPInterstitialDebugActivity.class));
    }
}
