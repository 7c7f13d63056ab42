/*
 * Wraps the AppLovin SDK as one interstitial source for the mediation layer. load applies the
 * stored privacy consent and gets an SDK instance. It builds the ad dialog once, with display and
 * click listeners, and then requests an interstitial either for the configured zone or for any
 * zone. The ad it receives is kept in loadedAd. isReady checks that ad together with the shared
 * AdRewardHelper gate, and show renders it once and then clears it, so another load is needed
 * before the next show. Load results go to the LoadCallback given to load, while open, close and
 * click events go to the inherited config.
 */
package com.up.ads.adapter.interstitial.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class AppLovinInterstitialAdapter extends BaseInterstitialAdapter {
    private Context context;

    /**
     * Created on the first load that gets an SDK instance and reused after that. destroy sets it
     * to null, so the next load builds a new dialog with fresh listeners.
     */
    private AppLovinInterstitialAdDialog adDialog;
    private LoadCallback loadCallback;
    private String zoneId;
    /**
     * The ad to render on the next show. A load listener sets it, and show and destroy clear it.
     */
    private AppLovinAd loadedAd;

    public static AppLovinInterstitialAdapter create(Context context){
        return new AppLovinInterstitialAdapter(context);
    }

    private AppLovinInterstitialAdapter(Context context){
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.APPLOVIN.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        // Without a placement there is no key or zone, so load does nothing and no callback is
        // made.
        if(placement==null){
            return;
        }

        loadCallback = callback;

        // Consent is passed to AppLovin before the SDK instance is fetched, and this happens on
        // every load, so a change in the stored choice takes effect on the next request.
        boolean hasUserConsent = AccessPrivacyInfoManager.isPrivacyInfoAccepted(context);
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);

        String sdkKey = placement.appKey;
        // When the placement's appKey is empty, the SDK key is taken from
        // AppLovinSdkUtils.retrieveSdkKey instead.
        AppLovinSdk mSdk = AppLovinSdk.getInstance(TextUtils.isEmpty(sdkKey)? AppLovinSdkUtils.retrieveSdkKey(context) : sdkKey, new AppLovinSdkSettings(), context);
        if(mSdk != null) {
            if (adDialog == null) {
                adDialog = AppLovinInterstitialAd.create(mSdk, context);
                adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial opened callback from " + getType());
                        if (config != null) {
                            config.onAdOpened();
                        }
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial closed callback from " + getType());
                        if (config != null) {
                            config.onAdClosed();
                        }
                    }
                });
                adDialog.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial clicked callback from " + getType());
                        if (config != null) {
                            config.onAdClicked();
                        }
                    }
                });
            }

            // zoneId is read again from the placement on each load and decides which request runs
            // below: an empty value accepts any interstitial, and any other value asks for that
            // zone only.
            zoneId = placement.zoneId;

            // Load start is reported before either request branch runs. The sdk-null branch below
            // skips it and reports the error directly.
            super.notifyLoadStart();
            if (TextUtils.isEmpty(zoneId)) {
                mSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial loaded callback from " + getType());
                        // no zone configured, so any interstitial is accepted
                        loadedAd = appLovinAd;
                        if (AppLovinInterstitialAdapter.this.loadCallback != null) {
                            AppLovinInterstitialAdapter.this.loadCallback.onLoaded(placement.getKey());
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        LogHelper.d("Interstitial failed callback from " + getType());
                        if (AppLovinInterstitialAdapter.this.loadCallback != null) {
                            AppLovinInterstitialAdapter.this.loadCallback.onError(placement.getKey(), "ApplovinInterstitialAdapter failed  with code: " + i);
                        }
                    }
                });
            } else {
                mSdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial loaded callback from " + getType());
                        // Only an ad whose zone matches the current zoneId is stored and reported.
                        // An ad from another zone leaves loadedAd unchanged, and no callback is
                        // made.
                        if (!TextUtils.isEmpty(zoneId) && appLovinAd.getZoneId().equals(zoneId)) {
                            loadedAd = appLovinAd;
                            if (AppLovinInterstitialAdapter.this.loadCallback != null) {
                                AppLovinInterstitialAdapter.this.loadCallback.onLoaded(placement.getKey());
                            }
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        LogHelper.d("Interstitial failed callback from " + getType());
                        if (AppLovinInterstitialAdapter.this.loadCallback != null) {
                            AppLovinInterstitialAdapter.this.loadCallback.onError(placement.getKey(), "ApplovinInterstitialAdapter failed  with code: " + i);
                        }
                    }
                });
            }
        }else{
            // No SDK instance means nothing can be requested, so the placement is failed at once
            // with a fixed message.
            if(loadCallback!=null){
                loadCallback.onError(placement.getKey(),"ApplovinInterstitialAdapter failed  with message: sdk is null");
            }
        }
    }

    @Override
    public boolean isReady() {
        // All three checks are needed: a dialog to render with, an ad not yet shown, and the
        // shared AdRewardHelper gate, which can block showing even when an ad is loaded.
        return adDialog!=null && loadedAd != null && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            adDialog.showAndRender(loadedAd);
            // Clearing the ad right after rendering turns isReady false, so a second show without
            // a new load does nothing.
            loadedAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {
        // The listeners are detached before the dialog is dropped, so no open, close or click
        // events reach config after destroy.
        if (adDialog != null) {
            adDialog.setAdClickListener(null);
            adDialog.setAdDisplayListener(null);
            adDialog = null;
        }
        loadedAd = null;
    }
}
