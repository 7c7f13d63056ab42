package com.up.ads.helper;

import com.up.ads.UPAdsSdk;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.unity.BaseProxy;

/**
 * Which ad networks and extras the SDK may use in this app: a network may be used where the app ships
 * its SDK, and an ad may be shown while the game is in the foreground.
 */
public class AdRewardHelper {

    /** An ad may be shown now: the SDK is started and the game is in the foreground. */
    public static boolean canShowAd() {
        return UPAdsSdk.isInited() && BaseProxy.isApplicationFocused();
    }

    public static boolean isAdColonyEnabled() {
        return ThreadHelper.isClassAvailable("com.adcolony.sdk.AdColony");
    }

    public static boolean isAdmobEnabled() {
        return ThreadHelper.isClassAvailable("com.google.android.gms.ads.InterstitialAd");
    }

    public static boolean isAdmobNewEnabled() {
        return ThreadHelper.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd");
    }

    public static boolean isAmazonEnabled() {
        return ThreadHelper.isClassAvailable("com.amazon.device.ads.AdRegistration");
    }

    public static boolean isAppLovinEnabled() {
        return ThreadHelper.isClassAvailable("com.applovin.sdk.AppLovinSdk");
    }

    public static boolean isBaiduEnabled() {
        return ThreadHelper.isClassAvailable("com.baidu.mobads.AdView");
    }

    public static boolean isChartboostEnabled() {
        return ThreadHelper.isClassAvailable("com.chartboost.sdk.Chartboost");
    }

    public static boolean isFacebookEnabled() {
        return ThreadHelper.isClassAvailable("com.facebook.ads.InterstitialAd");
    }

    public static boolean isFacebookRewardEnabled() {
        return ThreadHelper.isClassAvailable("com.facebook.ads.RewardedVideoAd");
    }

    public static boolean isGdtEnabled() {
        return ThreadHelper.isClassAvailable("com.qq.e.ads.interstitial.InterstitialAD");
    }

    public static boolean isIronSourceEnabled() {
        return ThreadHelper.isClassAvailable("com.ironsource.mediationsdk.IronSource");
    }

    public static boolean isMaioEnabled() {
        return ThreadHelper.isClassAvailable("jp.maio.sdk.android.MaioAds");
    }

    public static boolean isMintegralEnabled() {
        return ThreadHelper.isClassAvailable("com.mintegral.msdk.MIntegralSDK");
    }

    public static boolean isNendEnabled() {
        return ThreadHelper.isClassAvailable("net.nend.android.NendAdFullBoardLoader");
    }

    public static boolean isOnewayEnabled() {
        return ThreadHelper.isClassAvailable("mobi.oneway.sdk.OnewaySdk");
    }

    public static boolean isPlayableAdsEnabled() {
        return ThreadHelper.isClassAvailable("com.sw.playablead.app.PlayableInterstitialAd");
    }

    public static boolean isPlayableAdsInnerEnabled() {
        return ThreadHelper.isClassAvailable("com.sw.playablead.app.PlayableRecommendedAd");
    }

    public static boolean isSigmobEnabled() {
        return ThreadHelper.isClassAvailable("com.sigmob.windad.WindAds");
    }

    public static boolean isTtVideoEnabled() {
        return ThreadHelper.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdSdk");
    }

    public static boolean isUnityEnabled() {
        return ThreadHelper.isClassAvailable("com.unity3d.ads.UnityAds");
    }

    public static boolean isVkEnabled() {
        return ThreadHelper.isClassAvailable("com.my.target.ads.InterstitialAd");
    }

    public static boolean isVungleEnabled() {
        return ThreadHelper.isClassAvailable("com.vungle.warren.Vungle");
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
