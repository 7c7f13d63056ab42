/*
 * Maps a platform type string from configuration to a reward-video adapter for that ad network, or
 * returns null. Each branch needs both an exact string match and that network's enable flag from
 * AdRewardHelper, and the first branch where both hold wins. Some networks get a fresh adapter
 * through create on every call, while others come from getInstance, so callers for those may get a
 * shared object back.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdapterFactory;
import com.up.ads.adapter.rewardvideo2.AdColonyRewardAdapter;
import com.up.ads.adapter.rewardvideo2.AdmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.ApplovinRewardAdapter;
import com.up.ads.adapter.rewardvideo2.BaiduRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter;
import com.up.ads.adapter.rewardvideo2.FacebookRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.GdtRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.IronSourceRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MaioRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MintegralRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.NendRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.OnewayRewardAdapter;
import com.up.ads.adapter.rewardvideo2.PlayableInnerRewardAdapter;
import com.up.ads.adapter.rewardvideo2.PlayableRewardAdapter;
import com.up.ads.adapter.rewardvideo2.SigmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.TtRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.UnityRewardAdapter;
import com.up.ads.adapter.rewardvideo2.VkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.VungleRewardAdapter;
import com.up.ads.adapter.rewardvideo2.AdmobNewRewardVideoAdapter;
import com.up.ads.strings.StringConstants;
import com.up.ads.helper.AdRewardHelper;

/**
 * The reward-video variant of AdapterFactory; createAdapter is its only override and keeps no
 * state between calls.
 */
public class RewardVideoAdapterFactory extends AdapterFactory {

    /**
     * type must be non-null, because equals is called on it in the first condition. A type whose
     * network is disabled does not return early; the chain moves on to the later branches.
     */
    @Override
    public AbstractAdAdapter createAdapter(Context activity, String type) {
        if (type.equals(AdPlatform.ADMOB_NEW.getValue()) && AdRewardHelper.isAdmobNewEnabled()) {
            // The disabled check uses the ADMOB_NEW flag, which is separate from the flag tested
            // for the ADMOB branch further down.
            return AdmobNewRewardVideoAdapter.create(activity);
        } else if (type.equals(AdPlatform.VUNGLE.getValue()) && AdRewardHelper.isVungleEnabled()){
            return VungleRewardAdapter.create(activity);
        } else if (type.equals(AdPlatform.FACEBOOK.getValue()) && AdRewardHelper.isFacebookEnabled()){
            return FacebookRewardVideoAdapter.create(activity);
        } else if (type.equals(AdPlatform.VK.getValue()) && AdRewardHelper.isVkEnabled()){
            return VkRewardVideoAdapter.create(activity);

        } else if (type.equals(AdPlatform.NEND.getValue()) && AdRewardHelper.isNendEnabled()){
            // getInstance rather than create: for singleton-style adapters like
            // OnewayRewardAdapter, repeated calls return the same object rebound to the latest
            // context.
            return NendRewardVideoAdapter.getInstance(activity);
        } else if (type.equals(AdPlatform.ADCOLONY.getValue()) && AdRewardHelper.isAdColonyEnabled()){
            // AdColonyRewardAdapter.create returns null for a Context that is not an Activity, so
            // this branch can yield null even when the network is enabled.
            return AdColonyRewardAdapter.create(activity);
        } else if (type.equals(AdPlatform.APPLOVIN.getValue()) && AdRewardHelper.isAppLovinEnabled()){
            return ApplovinRewardAdapter.create(activity);
        } else if (type.equals(StringConstants.MINTEGRAL) && AdRewardHelper.isMintegralEnabled()){
            return MintegralRewardVideoAdapter.getInstance(activity);
        } else if (type.equals(StringConstants.ONEWAY) && AdRewardHelper.isOnewayEnabled()){
            // Returns the shared Oneway adapter, or null if activity is not an Activity.
            return OnewayRewardAdapter.getInstance(activity);
        } else if (type.equals(StringConstants.TT) && AdRewardHelper.isTtVideoEnabled()){
            return TtRewardVideoAdapter.create(activity);
        } else if (type.equals(StringConstants.GDT) && AdRewardHelper.isGdtEnabled()){
            return GdtRewardVideoAdapter.create(activity);
        } else if (type.equals(StringConstants.SIGMOB) && AdRewardHelper.isSigmobEnabled()){
            return SigmobRewardVideoAdapter.create(activity);
        } else if (type.equals(StringConstants.BAIDU) && AdRewardHelper.isBaiduEnabled()) {
            return BaiduRewardVideoAdapter.create(activity);
        } else if (type.equals(AdPlatform.UNITY.getValue()) && AdRewardHelper.isUnityEnabled()){
            return UnityRewardAdapter.create(activity);
        } else if (type.equals(AdPlatform.MAIO.getValue()) && AdRewardHelper.isMaioEnabled()){
            return MaioRewardVideoAdapter.getInstance(activity);
        } else if (type.equals(AdPlatform.ADMOB.getValue()) && AdRewardHelper.isAdmobEnabled()){
            return AdmobRewardVideoAdapter.getInstance(activity);
        } else if (type.equals(AdPlatform.IRONSOURCE.getValue()) && AdRewardHelper.isIronSourceEnabled()){
            return IronSourceRewardVideoAdapter.create(activity);
        } else if (type.equals(AdPlatform.CHARTBOOST.getValue()) && AdRewardHelper.isChartboostEnabled())
            return ChartboostRewardAdapter.getInstance(activity);
        else if (type.equals(AdPlatform.PLAYABLEADS.getValue()) && AdRewardHelper.isPlayableAdsEnabled()){
            return PlayableRewardAdapter.create(activity);
        } else if (type.equals(AdPlatform.PLAYABLEADS_INNER.getValue()) && AdRewardHelper.isPlayableAdsInnerEnabled()){
            return PlayableInnerRewardAdapter.create(activity);
        }
        // Reached when no branch matched or the matching network is disabled; callers must handle
        // null.
        return null;
    }
}
