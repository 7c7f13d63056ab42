/*
 * Maps a platform name to a new adapter for the interstitial slot. Each branch pairs a name from
 * AdPlatform values or StringConstants with an enable check from AdRewardHelper, and branches are
 * tested top to bottom with the first match returned. Besides the interstitial adapters, several
 * names resolve to reward video adapters from rewardvideo2, so the returned object is typed only
 * as AbstractAdAdapter. A name that matches nothing, or whose platform check is false, yields
 * null.
 */
package com.up.ads.adapter.interstitial;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.interstitial.mediation.AdmobInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.AmazonInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.AppLovinInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.ChartboostInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.FacebookInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.GdtInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.InnerInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.IronSourceInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.NendInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.PlayableInnerInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.PlayableInterstitialAdapter;
import com.up.ads.adapter.interstitial.mediation.TTVideoInterstitialAdapter;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdapterFactory;
import com.up.ads.adapter.rewardvideo2.AdColonyRewardAdapter;
import com.up.ads.adapter.rewardvideo2.AdmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.BaiduRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.FacebookRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.IronSourceRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MaioRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MintegralRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.OnewayRewardAdapter;
import com.up.ads.adapter.rewardvideo2.SigmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.UnityRewardAdapter;
import com.up.ads.adapter.rewardvideo2.VkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.VungleRewardAdapter;
import com.up.ads.strings.StringConstants;
import com.up.ads.helper.AdRewardHelper;

public class InterstitialAdapterFactory extends AdapterFactory {

    /**
     * platform must not be null, since equals is called on it in the first branch; a null name
     * throws NullPointerException.
     */
    @Override
    public AbstractAdAdapter createAdapter(Context context, String platform) {
        // When the name matches but the platform is disabled, the && fails and the search falls
        // through to later branches, ending at null unless another branch accepts the same name.
        if (platform.equals(AdPlatform.ADMOB.getValue()) && AdRewardHelper.isAdmobEnabled()) {
            return AdmobInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.FACEBOOK.getValue()) && AdRewardHelper.isFacebookEnabled()) {
            return FacebookInterstitialAdapter.create(context);
        }
        // INNER is the only branch without an enable check, so a matching name always produces an
        // adapter.
        if (platform.equals(AdPlatform.INNER.getValue())) {
            return InnerInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.NEND.getValue()) && AdRewardHelper.isNendEnabled()) {
            return NendInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.APPLOVIN.getValue()) && AdRewardHelper.isAppLovinEnabled()) {
            return AppLovinInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.IRONSOURCE.getValue()) && AdRewardHelper.isIronSourceEnabled()) {
            return IronSourceInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.CHARTBOOST.getValue()) && AdRewardHelper.isChartboostEnabled()) {
            return ChartboostInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.PLAYABLEADS.getValue()) && AdRewardHelper.isPlayableAdsEnabled()) {
            return PlayableInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.PLAYABLEADS_INNER.getValue()) && AdRewardHelper.isPlayableAdsInnerEnabled()) {
            return PlayableInnerInterstitialAdapter.create(context);
        }
        if (platform.equals(AdPlatform.AMAZON.getValue()) && AdRewardHelper.isAmazonEnabled()) {
            return AmazonInterstitialAdapter.create(context);
        }
        // The VK name resolves to the reward video adapter, not an interstitial class.
        if (platform.equals(AdPlatform.VK.getValue()) && AdRewardHelper.isVkEnabled()) {
            return VkRewardVideoAdapter.create(context);
        }
        // From here on, matching names resolve to reward video adapters, except the TOUTIAO_NAME
        // and GDT_NAME branches, which return interstitial adapters.
        if (platform.equals(AdPlatform.VUNGLE.getValue()) && AdRewardHelper.isVungleEnabled()) {
            return VungleRewardAdapter.create(context);
        }
        if (platform.equals(AdPlatform.UNITY.getValue()) && AdRewardHelper.isUnityEnabled()) {
            return UnityRewardAdapter.create(context);
        }
        if (platform.equals(AdPlatform.FACEBOOK_R.getValue()) && AdRewardHelper.isFacebookRewardEnabled()) {
            return FacebookRewardVideoAdapter.create(context);
        }
        if (platform.equals(AdPlatform.ADCOLONY.getValue()) && AdRewardHelper.isAdColonyEnabled()) {
            return AdColonyRewardAdapter.create(context);
        }
        // Maio, Mintegral, Oneway and ADMOB_R are obtained through getInstance rather than create.
        if (platform.equals(AdPlatform.MAIO.getValue()) && AdRewardHelper.isMaioEnabled()) {
            return MaioRewardVideoAdapter.getInstance(context);
        }
        // Mintegral, Oneway, Toutiao, GDT, Sigmob and Baidu are matched against StringConstants
        // names instead of AdPlatform values.
        if (platform.equals(StringConstants.MINTEGRAL) && AdRewardHelper.isMintegralEnabled()) {
            return MintegralRewardVideoAdapter.getInstance(context);
        }
        if (platform.equals(StringConstants.ONEWAY_NAME) && AdRewardHelper.isOnewayEnabled()) {
            return OnewayRewardAdapter.getInstance(context);
        }
        if (platform.equals(StringConstants.TOUTIAO_NAME) && AdRewardHelper.isTtVideoEnabled()) {
            return TTVideoInterstitialAdapter.create(context);
        }
        if (platform.equals(StringConstants.GDT_NAME) && AdRewardHelper.isGdtEnabled()) {
            return GdtInterstitialAdapter.create(context);
        }
        if (platform.equals(StringConstants.SIGMOB_NAME) && AdRewardHelper.isSigmobEnabled()) {
            return SigmobRewardVideoAdapter.create(context);
        }
        if (platform.equals(StringConstants.BAIDU_NAME) && AdRewardHelper.isBaiduEnabled()) {
            return BaiduRewardVideoAdapter.create(context);
        }
        // isAdmobEnabled gates both the ADMOB and ADMOB_R names, so disabling Admob turns off
        // both.
        if (platform.equals(AdPlatform.ADMOB_R.getValue()) && AdRewardHelper.isAdmobEnabled()) {
            return AdmobRewardVideoAdapter.getInstance(context);
        }
        // isIronSourceEnabled likewise gates both IRONSOURCE and IRONSOURCE_R.
        if (platform.equals(AdPlatform.IRONSOURCE_R.getValue()) && AdRewardHelper.isIronSourceEnabled()) {
            return IronSourceRewardVideoAdapter.create(context);
        }
        // Reached for unknown names and for known names whose check failed; for example the ADMOB
        // value with Admob disabled passes through every branch and ends here.
        return null;
    }

}
