/*
 * Shared base for the reward-video adapters. It fixes the ad type to REWARDVIDEO and keeps
 * per-load timing. Subclasses call recordLoadStart just before requesting and recordLoadEnd on
 * success.
 */
package com.up.ads.adapter.rewardvideo2;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.platform.AdType;

public abstract class RewardVideoAdapterBase extends AbstractAdAdapter {
    protected long loadStartTime;
    /**
     * -1 means no measured load, either initially or after a reset; -2 means a failed load; any
     * other value is the elapsed milliseconds.
     */
    protected long loadDuration = -1;

    /**
     * 记录加载开始时间，在 load() 方法中调用
     */
    protected void recordLoadStart() {
        this.loadStartTime = System.currentTimeMillis();
    }

    /**
     * 记录加载结束时间并计算耗时，在加载成功回调中调用
     */
    protected void recordLoadEnd() {
        // Wall-clock difference: a start at 1000 and an end at 1850 gives 850.
        this.loadDuration = System.currentTimeMillis() - loadStartTime;
    }

    /**
     * 获取本次加载耗时（毫秒）
     */
    public long getLoadDuration() {
        return loadDuration;
    }

    /**
     * 重置加载耗时为 -1
     */
    public void resetLoadDuration() {
        this.loadDuration = -1;
    }

    /**
     * 标记本次加载失败，将耗时设为 -2
     */
    public void markLoadFailed() {
        this.loadDuration = -2;
    }

    /** The name of the network entry, as the config gives it. */
    protected String getPlacementName() {
        return placement.displayName;
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDVIDEO;
    }
}
