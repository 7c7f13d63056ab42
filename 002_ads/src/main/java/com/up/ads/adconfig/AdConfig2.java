/*
 * Holds the settings shared by every ad-type config: a frequency cap, a list of placement configs,
 * an ad unit id, a ready flag, a last-update timestamp and a sort index. Subclasses fix the load
 * mode and ad type through the two abstract methods. The accessors here are plain get/set pairs
 * with no validation, so keeping the fields consistent is up to the callers.
 */
package com.up.ads.adconfig;

import com.up.ads.frequency.FrequencyCap;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.provider.AdProviderCache;

import java.util.ArrayList;

public abstract class AdConfig2 {

    private FrequencyCap level;

    /**
     * Starts as an empty list, so getAdapters returns null only after setAdapters(null);
     * setAdapters swaps in the caller's list instead of copying it.
     */
    private ArrayList<com.up.ads.adapter.platform.PlacementConfig> adapters = new ArrayList();

    private String adUnitId;

    private boolean ready;

    private long lastUpdateTime;

    private int sortIndex = -1;

    public FrequencyCap getLevel() {
        return level;
    }

    public void setLevel(FrequencyCap level) {
        this.level = level;
    }

    public ArrayList<com.up.ads.adapter.platform.PlacementConfig> getAdapters() {
        return adapters;
    }

    public void setAdapters(ArrayList<com.up.ads.adapter.platform.PlacementConfig> adapters) {
        this.adapters = adapters;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long timestamp) {
        this.lastUpdateTime = timestamp;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public abstract AdProviderCache.ProviderType getLoadMode();

    public abstract AdType getAdType();

}
