package com.up.ads.debug;

import com.up.ads.adconfig.AdConfigManager;

import java.util.Map;

/**
 * Debug screen for reward-video ads: the interstitial screen over the reward-video placements and
 * the union fragment's reward-video type.
 */
public class UPRewardVideoDebugActivity extends UPInterstitialDebugActivity {

    @Override
    protected Map<String, ? extends com.up.ads.adconfig.AdConfig2> getConfigs() {
        return AdConfigManager.getInstance().getRewardVideoConfigs();
    }

    @Override
    protected int getUnionType() {
        return 2;
    }

    @Override
    protected String getTypeName() {
        return "激励视频";
    }
}
