/*
 * Reward video config with load mode Parallel and ad type REWARDVIDEO; it adds a reward time and a
 * rewarded flag, both stored as given without checks.
 */
package com.up.ads.adconfig;

import com.up.ads.adapter.platform.AdType;
import com.up.ads.provider.AdProviderCache;

public class RewardVideoAdConfig extends AdConfig2 {

    private long rewardTime;

    /**
     * False until setRewarded is called.
     */
    private boolean rewarded;

    @Override
    public AdProviderCache.ProviderType getLoadMode() {
        return AdProviderCache.ProviderType.Parallel;
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDVIDEO;
    }

    public long getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(long rewardTime) {
        this.rewardTime = rewardTime;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
