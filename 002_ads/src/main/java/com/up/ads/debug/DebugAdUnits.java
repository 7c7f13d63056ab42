package com.up.ads.debug;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.strings.StringConstants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ad unions the debug screens list: every network the adapter factory of the ad type can create,
 * whether or not the config names it.
 */
public class DebugAdUnits {

    /** Interstitial unions, in the order InterstitialAdapterFactory tries them. */
    public static ArrayList<String> getUnionNamesOfType1() {
        return new ArrayList<>(Arrays.asList(AdPlatform.ADMOB.getValue(), AdPlatform.FACEBOOK.getValue(),
                AdPlatform.INNER.getValue(), AdPlatform.NEND.getValue(), AdPlatform.APPLOVIN.getValue(),
                AdPlatform.IRONSOURCE.getValue(), AdPlatform.CHARTBOOST.getValue(), AdPlatform.PLAYABLEADS.getValue(),
                AdPlatform.PLAYABLEADS_INNER.getValue(), AdPlatform.AMAZON.getValue(), AdPlatform.VK.getValue(),
                AdPlatform.VUNGLE.getValue(), AdPlatform.UNITY.getValue(), AdPlatform.FACEBOOK_R.getValue(),
                AdPlatform.ADCOLONY.getValue(), AdPlatform.MAIO.getValue(), StringConstants.MINTEGRAL,
                StringConstants.ONEWAY, StringConstants.TT, StringConstants.GDT, StringConstants.SIGMOB,
                StringConstants.BAIDU, AdPlatform.ADMOB_R.getValue(), AdPlatform.IRONSOURCE_R.getValue()));
    }

    /** Reward-video unions, in the order RewardVideoAdapterFactory tries them. */
    public static ArrayList<String> getUnionNamesOfType2() {
        return new ArrayList<>(Arrays.asList(AdPlatform.ADMOB_NEW.getValue(), AdPlatform.VUNGLE.getValue(),
                AdPlatform.FACEBOOK.getValue(), AdPlatform.VK.getValue(), AdPlatform.NEND.getValue(),
                AdPlatform.ADCOLONY.getValue(), AdPlatform.APPLOVIN.getValue(), StringConstants.MINTEGRAL,
                StringConstants.ONEWAY, StringConstants.TT, StringConstants.GDT, StringConstants.SIGMOB,
                StringConstants.BAIDU, AdPlatform.UNITY.getValue(), AdPlatform.MAIO.getValue(),
                AdPlatform.ADMOB.getValue(), AdPlatform.IRONSOURCE.getValue(), AdPlatform.CHARTBOOST.getValue(),
                AdPlatform.PLAYABLEADS.getValue(), AdPlatform.PLAYABLEADS_INNER.getValue()));
    }

    /** The zone the SDK serves ads for, as UPAdsSdk.UPAdsGlobalZone names it. */
    public static String getZoneName() {
        return UPAdsSdk.sIsIpForeign ? "海外" : "国内";
    }
}
