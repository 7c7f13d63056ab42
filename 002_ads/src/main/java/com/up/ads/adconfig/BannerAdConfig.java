/*
 * Banner config that always loads in Parallel mode and reuses the inherited sort-index accessors
 * to hold its refresh interval; it also adds a timeout that has a default.
 */
package com.up.ads.adconfig;

import com.up.ads.adapter.platform.AdType;
import com.up.ads.provider.AdProviderCache;

public class BannerAdConfig extends AdConfig2 {

    private int refreshInterval;

    private int timeout;

    @Override
    public AdProviderCache.ProviderType getLoadMode() {
        return AdProviderCache.ProviderType.Parallel;
    }

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }

    @Override
    public int getSortIndex() {
        // Values below 2 are raised to 2 and written back, so setSortIndex(0) followed by
        // getSortIndex() yields 2.
        if (refreshInterval < 2)
            refreshInterval = 2;
        return refreshInterval;
    }

    @Override
    public void setSortIndex(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getTimeout() {
        // A zero or negative timeout becomes 15 and stays stored; for example, setTimeout(-3)
        // followed by getTimeout() returns 15.
        if (timeout <= 0)
            timeout = 15;
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
