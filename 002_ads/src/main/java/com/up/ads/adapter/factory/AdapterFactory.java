/*
 * Maps a platform name to a new banner adapter, but only when AdRewardHelper reports that platform
 * as enabled. Checks run in a fixed order and the first match wins; an unknown or disabled
 * platform gives null, and so can Baidu when the context is not an Activity.
 */
package com.up.ads.adapter.factory;

import android.content.Context;

import com.up.ads.adapter.banner.AdmobBannerAdapter;
import com.up.ads.adapter.banner.AmazonBannerAdapter;
import com.up.ads.adapter.banner.AppLovinBannerAdapter;
import com.up.ads.adapter.banner.BaiduBannerAdapter;
import com.up.ads.adapter.banner.BannerAdapter;
import com.up.ads.adapter.banner.FacebookBannerAdapter;
import com.up.ads.adapter.banner.GdtBannerAdapter;
import com.up.ads.adapter.banner.VkBannerAdapter;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.strings.StringConstants;
import com.up.ads.helper.AdRewardHelper;

public class AdapterFactory {

    /**
     * platform must be non-null because equals is called on it; only the GDT and Baidu adapters
     * receive the context, the others are built without one.
     */
    public static BannerAdapter createAdapter(Context context, String platform) {
        if (platform.equals(AdPlatform.ADMOB.getValue()) && AdRewardHelper.isAdmobEnabled()) {
            return new AdmobBannerAdapter();
        } else if (platform.equals(AdPlatform.FACEBOOK.getValue()) && AdRewardHelper.isFacebookEnabled()) {
            return new FacebookBannerAdapter();
        } else if (platform.equals(AdPlatform.VK.getValue()) && AdRewardHelper.isVkEnabled()) {
            return new VkBannerAdapter();
        }else if(platform.equals(AdPlatform.APPLOVIN.getValue()) && AdRewardHelper.isAppLovinEnabled()){
            return new AppLovinBannerAdapter();
        }else if(platform.equals(AdPlatform.AMAZON.getValue()) && AdRewardHelper.isAmazonEnabled()){
            return  new AmazonBannerAdapter();
        }else if(platform.equals(StringConstants.PLATFORM_GDT) && AdRewardHelper.isGdtEnabled()){
            return GdtBannerAdapter.create(context);
        }else if(platform.equals(StringConstants.PLATFORM_BAIDU) && AdRewardHelper.isBaiduEnabled()){
            return BaiduBannerAdapter.create(context);
        }
        return null;
    }
}
