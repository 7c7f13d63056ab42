package com.up.ads.helper;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.strings.StringConstants;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.unity.BaseProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Which ad networks and extras the SDK may use in this app: a network may be used where the app ships
 * its SDK, and an ad may be shown while the game is in the foreground.
 */
public class AdRewardHelper {

    /** The class each network's SDK ships, by the network's union (platform) name. */
    private static final Map<String, String> SDK_CLASSES = new HashMap<>();

    static {
        SDK_CLASSES.put(AdPlatform.ADMOB.getValue(), "com.google.android.gms.ads.InterstitialAd");
        SDK_CLASSES.put(AdPlatform.ADMOB_R.getValue(), "com.google.android.gms.ads.InterstitialAd");
        SDK_CLASSES.put(AdPlatform.ADMOB_NEW.getValue(), "com.google.android.gms.ads.rewarded.RewardedAd");
        SDK_CLASSES.put(AdPlatform.ADCOLONY.getValue(), "com.adcolony.sdk.AdColony");
        SDK_CLASSES.put(AdPlatform.AMAZON.getValue(), "com.amazon.device.ads.AdRegistration");
        SDK_CLASSES.put(AdPlatform.APPLOVIN.getValue(), "com.applovin.sdk.AppLovinSdk");
        SDK_CLASSES.put(StringConstants.BAIDU, "com.baidu.mobads.AdView");
        SDK_CLASSES.put(AdPlatform.CHARTBOOST.getValue(), "com.chartboost.sdk.Chartboost");
        SDK_CLASSES.put(AdPlatform.FACEBOOK.getValue(), "com.facebook.ads.InterstitialAd");
        SDK_CLASSES.put(AdPlatform.FACEBOOK_R.getValue(), "com.facebook.ads.RewardedVideoAd");
        SDK_CLASSES.put(StringConstants.GDT, "com.qq.e.ads.interstitial.InterstitialAD");
        SDK_CLASSES.put(AdPlatform.IRONSOURCE.getValue(), "com.ironsource.mediationsdk.IronSource");
        SDK_CLASSES.put(AdPlatform.IRONSOURCE_R.getValue(), "com.ironsource.mediationsdk.IronSource");
        SDK_CLASSES.put(AdPlatform.MAIO.getValue(), "jp.maio.sdk.android.MaioAds");
        SDK_CLASSES.put(StringConstants.MINTEGRAL, "com.mintegral.msdk.MIntegralSDK");
        SDK_CLASSES.put(AdPlatform.NEND.getValue(), "net.nend.android.NendAdFullBoardLoader");
        SDK_CLASSES.put(StringConstants.ONEWAY, "mobi.oneway.sdk.OnewaySdk");
        SDK_CLASSES.put(AdPlatform.PLAYABLEADS.getValue(), "com.sw.playablead.app.PlayableInterstitialAd");
        SDK_CLASSES.put(AdPlatform.PLAYABLEADS_INNER.getValue(), "com.sw.playablead.app.PlayableRecommendedAd");
        SDK_CLASSES.put(StringConstants.SIGMOB, "com.sigmob.windad.WindAds");
        SDK_CLASSES.put(StringConstants.TT, "com.bytedance.sdk.openadsdk.TTAdSdk");
        SDK_CLASSES.put(AdPlatform.UNITY.getValue(), "com.unity3d.ads.UnityAds");
        SDK_CLASSES.put(AdPlatform.VK.getValue(), "com.my.target.ads.InterstitialAd");
        SDK_CLASSES.put(AdPlatform.VUNGLE.getValue(), "com.vungle.warren.Vungle");
    }

    /** The union's network may be used: the app ships its SDK. The SDK's own ads need none. */
    public static boolean isValid(String unionName) {
        return AdPlatform.INNER.getValue().equals(unionName)
                || SDK_CLASSES.containsKey(unionName) && ThreadHelper.isClassAvailable(SDK_CLASSES.get(unionName));
    }

    /** The version of the union's SDK as its library declares it; empty when it declares none or is not shipped. */
    public static String getVersionName(Context context, String unionName) {
        try {
            String version = Class.forName(SDK_CLASSES.get(unionName)).getPackage().getImplementationVersion();
            return version == null ? "" : version;
        } catch (Throwable e) {
            return "";
        }
    }

    /** An ad may be shown now: the SDK is started and the game is in the foreground. */
    public static boolean canShowAd() {
        return UPAdsSdk.isInited() && BaseProxy.isApplicationFocused();
    }

    public static boolean isAdColonyEnabled() {
        return isValid(AdPlatform.ADCOLONY.getValue());
    }

    public static boolean isAdmobEnabled() {
        return isValid(AdPlatform.ADMOB.getValue());
    }

    public static boolean isAdmobNewEnabled() {
        return isValid(AdPlatform.ADMOB_NEW.getValue());
    }

    public static boolean isAmazonEnabled() {
        return isValid(AdPlatform.AMAZON.getValue());
    }

    public static boolean isAppLovinEnabled() {
        return isValid(AdPlatform.APPLOVIN.getValue());
    }

    public static boolean isBaiduEnabled() {
        return isValid(StringConstants.BAIDU);
    }

    public static boolean isChartboostEnabled() {
        return isValid(AdPlatform.CHARTBOOST.getValue());
    }

    public static boolean isFacebookEnabled() {
        return isValid(AdPlatform.FACEBOOK.getValue());
    }

    public static boolean isFacebookRewardEnabled() {
        return isValid(AdPlatform.FACEBOOK_R.getValue());
    }

    public static boolean isGdtEnabled() {
        return isValid(StringConstants.GDT);
    }

    public static boolean isIronSourceEnabled() {
        return isValid(AdPlatform.IRONSOURCE.getValue());
    }

    public static boolean isMaioEnabled() {
        return isValid(AdPlatform.MAIO.getValue());
    }

    public static boolean isMintegralEnabled() {
        return isValid(StringConstants.MINTEGRAL);
    }

    public static boolean isNendEnabled() {
        return isValid(AdPlatform.NEND.getValue());
    }

    public static boolean isOnewayEnabled() {
        return isValid(StringConstants.ONEWAY);
    }

    public static boolean isPlayableAdsEnabled() {
        return isValid(AdPlatform.PLAYABLEADS.getValue());
    }

    public static boolean isPlayableAdsInnerEnabled() {
        return isValid(AdPlatform.PLAYABLEADS_INNER.getValue());
    }

    public static boolean isSigmobEnabled() {
        return isValid(StringConstants.SIGMOB);
    }

    public static boolean isTtVideoEnabled() {
        return isValid(StringConstants.TT);
    }

    public static boolean isUnityEnabled() {
        return isValid(AdPlatform.UNITY.getValue());
    }

    public static boolean isVkEnabled() {
        return isValid(AdPlatform.VK.getValue());
    }

    public static boolean isVungleEnabled() {
        return isValid(AdPlatform.VUNGLE.getValue());
    }

    /** Gson 2.7 support need not be added where the app ships Gson itself. */
    public static boolean isGsonSupportDisabled() {
        return ThreadHelper.isClassAvailable("com.google.gson.Gson");
    }

    /** The Facebook video player need not be added where the app ships ExoPlayer itself. */
    public static boolean isFacebookExoDisabled() {
        return ThreadHelper.isClassAvailable("com.google.android.exoplayer2.ExoPlayer");
    }
}
