/*
 * Loads and shows AdColony reward videos for one placement. load configures the SDK at most once
 * per process, using the privacy-acceptance flag and a stored GDPR flag, then requests an ad for
 * the placement's zone. The listener keeps the filled ad and reports load results to the
 * LoadCallback, while open, close and click events go to config. show does nothing unless isReady
 * finds a stored, unexpired ad and the network still enabled.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.PrefsHelper;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

/**
 * AdColony reward video ad adapter
 */

public class AdColonyRewardAdapter extends RewardVideoAdapterBase {

    /**
     * Static, so one successful configure covers every instance; it holds the result of
     * AdColony.configure, so a failed configure is tried again on the next load.
     */
    private static boolean configured;
    private AdColonyInterstitial interstitial;
    private Activity activity;
    private LoadCallback callback;
    /**
     * Returns null for any Context that is not an Activity, which keeps the cast in the
     * constructor from failing.
     */
    public static AdColonyRewardAdapter create(Context context){
        if (!(context instanceof Activity))
            return null;
        return new AdColonyRewardAdapter(context);
    }

    /**
     * Called directly with a non-Activity context, the cast throws ClassCastException.
     */
    public AdColonyRewardAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.ADCOLONY.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        // With no placement, load returns without storing the callback or reporting anything.
        if (placement == null)
            return;
        //Appid, zoneid 없으면 동작하지 않는다.
        if (TextUtils.isEmpty(placement.zoneId) ||
                TextUtils.isEmpty(placement.appId)){
            LogHelper.w("AdcolonyRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Stored only after validation, so a rejected configuration leaves the previous callback
        // in place and no callback fires.
        this.callback = callback;
        if (!configured) {
            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setGDPRConsentString(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? "1" : "0")
                    .setGDPRRequired(PrefsHelper.getBoolean(activity, ApiKeys.GDPR_REQUIRED));
            // zoneId may hold several comma-separated zones, all registered at configure time, for
            // example "a,b" becomes {"a","b"}.
            String[] zoneIds = placement.zoneId.split(",");
            configured = AdColony.configure(activity, appOptions, placement.appId, zoneIds);
        }
        AdColonyAdOptions options = new AdColonyAdOptions().enableConfirmationDialog(false)
                .enableResultsDialog(false);
        // Starts the load timer that recordLoadEnd in onRequestFilled closes; a not-filled result
        // never closes it.
        super.recordLoadStart();
        AdColony.requestInterstitial(placement.zoneId, listener, options);
    }

    @Override
    public boolean isReady() {
        return interstitial != null && !interstitial.isExpired() && AdRewardHelper.isAdColonyEnabled();
    }

    @Override
    public void show() {
        if (isReady())
            if (!interstitial.show() && config != null)
                config.onAdOpenFail("Adcolony Video show return false");
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            // The ad is destroyed, detached and dropped, so isReady reports false afterwards.
            interstitial.destroy();
            interstitial.setListener(null);
            interstitial = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            LogHelper.d("Video loaded callback from " + getType());
            // The ad is stored before onLoaded fires, so isReady already holds when the caller is
            // told.
            interstitial = ad;
            AdColonyRewardAdapter.super.recordLoadEnd();
            if (callback != null)
                callback.onLoaded(placement.getKey());

        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            LogHelper.d("Video failed callback from " + getType());
            super.onRequestNotFilled(zone);
            if (callback != null)
                callback.onError(placement.getKey(), "AdcolonyRewardVideoAdapter failed " );
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            LogHelper.d("Video opened callback from " + getType());
            super.onOpened(ad);
            if (config != null)
                config.onAdOpened();
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            LogHelper.d("Video closed callback from " + getType());
            super.onClosed(ad);
            if (config != null)
                config.onAdClosed();
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            LogHelper.d("Video clicked callback from " + getType());
            super.onClicked(ad);
            if (config != null)
                config.onAdClicked();
        }
    };
}
