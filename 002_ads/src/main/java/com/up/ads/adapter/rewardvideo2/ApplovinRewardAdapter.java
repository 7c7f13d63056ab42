/*
 * Loads and shows AppLovin incentivized interstitials for one placement. load passes the privacy
 * flag to the SDK, gets an SDK instance from the placement's appKey or the key in the app's
 * metadata, creates an ad object for the placement's zone or the default zone, and preloads it.
 * The load listener reports only ads from the expected zone, while the display and click listeners
 * forward to config. show records a show start and passes the placement's placementId to the SDK.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class ApplovinRewardAdapter extends RewardVideoAdapterBase {

    /**
     * Accepts any Context and never returns null.
     */
    public static ApplovinRewardAdapter create(Context context) {
        return new ApplovinRewardAdapter(context);
    }

    /**
     * Used for the consent setting, the SDK lookup and for showing the ad.
     */
    private Context context;

    private ApplovinRewardAdapter(Context context) {
        this.context = context;
    }

    private AppLovinIncentivizedInterstitial incentivized;
    private LoadCallback callback;
    /**
     * Remembered from the last load so adReceived can ignore ads from other zones.
     */
    private String zoneId;

    /**
     * Exposes the SDK ad object; null before the first load and after destroy.
     */
    @Override
    public Object getExtra() {
        return incentivized;
    }

    @Override
    public String getType() {
        return AdPlatform.APPLOVIN.getValue();
    }

    @Override
    public void load(LoadCallback callback) {
        if (placement == null) {
            return;
        }
        // The callback is replaced on every load, so late events go to the newest caller.
        this.callback = callback;
        //提前告诉applovin隐私接口
        AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);
        //获取sdk实例, 未配置sdk key时使用AppLovinSdkUtils.retrieveSdkKey
        String sdkKey = placement.appKey;
        // A null or empty appKey falls back to retrieveSdkKey, which reads the key from the app's
        // manifest metadata.
        AppLovinSdk applovinSdk = AppLovinSdk
                .getInstance(TextUtils.isEmpty(sdkKey) ? AppLovinSdkUtils.retrieveSdkKey(context) : sdkKey,
                        new AppLovinSdkSettings(),
                        context);
        if (applovinSdk != null) {
            zoneId = placement.zoneId;
            // An empty zone gives an ad object for the SDK's default zone.
            if (TextUtils.isEmpty(zoneId)) {
                incentivized = AppLovinIncentivizedInterstitial.create(applovinSdk);
            } else {
                incentivized = AppLovinIncentivizedInterstitial.create(zoneId, applovinSdk);
            }
            if (incentivized != null) {
                // The load timer starts only when a preload is actually issued.
                super.recordLoadStart();
                incentivized.preload(loadListener);
            }
        } else {
            // A null SDK instance is reported as a load error at once.
            if (this.callback != null)
                this.callback.onError(placement.getKey(), "ApplovinRewardVideoAdapter failed " + " with message: sdk is null");
        }
    }

    @Override
    public boolean isReady() {
        return incentivized != null && incentivized.isAdReadyToDisplay()
                && AdRewardHelper.isAppLovinEnabled();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            // The reward and video-playback listeners are passed as null, so this adapter never
            // reports a reward event.
            incentivized.show(context, placement.placementId, null,
                    null, displayListener, clickListener);
        }
    }

    @Override
    public void destroy() {
        // Only drops the reference, which makes isReady false.
        if (incentivized != null)
            incentivized = null;
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            LogHelper.d("Video loaded callback from " + getType());
            // With zoneId "z1", an ad from zone "z2" is ignored, with no timer end and no
            // onLoaded; with an empty zoneId every ad counts.
            if (TextUtils.isEmpty(zoneId) || zoneId.equals(appLovinAd.getZoneId())) {
                ApplovinRewardAdapter.super.recordLoadEnd();
                if (callback != null)
                    callback.onLoaded(placement.getKey());
            }

        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            LogHelper.d("Video failed callback from " + getType());
            // The SDK error code is put into the message.
            if (callback != null)
                callback.onError(placement.getKey(), "ApplovinRewardVideoAdapter failed with code: " + errorCode);
        }
    };

    AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null)
                config.onAdOpened();
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null)
                config.onAdClosed();
        }
    };

    AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null)
                config.onAdClicked();
        }
    };
}
