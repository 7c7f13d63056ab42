/*
 * Holds one process-wide set of ad settings, filled by setters and read by getters with no
 * validation. Arrays and lists are stored and returned by reference, not copied. Only two getters
 * derive a value: getRetryInterval clamps the index to the last configured interval and falls back
 * to five minutes, and getCacheDuration returns the stored seconds times 1000, or 0 for a type
 * with none.
 */
package com.up.ads.config.settings;

import com.up.ads.adapter.platform.AdType;
import com.up.ads.adapter.platform.AdapterConfig;
import com.up.ads.wrapper.icon.IconAd;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置类(单例)
 */
public class AdConfig {

    /**
     * Created lazily; volatile plus the second null check inside the lock keep two threads from
     * each building an instance.
     */
    private static volatile AdConfig instance;
    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    /** 广告应用身份标识 */
    private String appId;
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    /** 广告应用密钥 */
    private String sdkKey;
    public void setSdkKey(String sdkKey) { this.sdkKey = sdkKey; }

    /** 广告应用身份令牌 */
    private String token;
    public void setToken(String token) { this.token = token; }
    public String getToken() { return token; }

    private String configId;
    public void setConfigId(String configId) { this.configId = configId; }
    public String getConfigId() { return configId; }

    /** 应用包名 */
    private String packageName;
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getPackageName() { return packageName; }

    /** 应用名称 */
    private String appName;
    public void setAppName(String appName) { this.appName = appName; }

    private long startTime;
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getStartTime() { return startTime; }

    private long expireTime;
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public long getExpireTime() { return expireTime; }

    /** 广告配置的刷新时间 */
    private long refreshTime;
    public void setRefreshTime(long refreshTime) { this.refreshTime = refreshTime; }
    public long getRefreshTime() { return refreshTime; }

    private int retryCount;
    public void setRetryCount(int count) { this.retryCount = count; }
    public int getRetryCount() { return retryCount; }

    private boolean enabled;
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    private long loadTimeout;
    public void setLoadTimeout(long timeout) { this.loadTimeout = timeout; }
    public long getLoadTimeout() { return loadTimeout; }

    private long adTimeout;
    public void setAdTimeout(long timeout) { this.adTimeout = timeout; }
    public long getAdTimeout() { return adTimeout; }

    /**
     * Unset until setRetryIntervals is called, so every index yields the 5-minute value below
     * until then, or after a null or empty array is set.
     */
    private long[] retryIntervals;
    /**
     * The array is kept by reference, so later changes to the caller's array change the intervals
     * returned.
     */
    public void setRetryIntervals(long[] intervals) { this.retryIntervals = intervals; }
    /** 按索引取间隔，超出时取最后一个，未配置时默认 5 分钟 */
    public long getRetryInterval(int index) {
        if (retryIntervals != null && retryIntervals.length > 0) {
            // For example, with {10000, 60000}, index 0 gives 10000 and index 5 gives 60000. A
            // negative index is not clamped and throws ArrayIndexOutOfBoundsException.
            return retryIntervals[Math.min(index, retryIntervals.length - 1)];
        }
        // This is 300000 ms.
        return 5 * 60 * 1000;
    }

    /** 广告缓存有效的时间 */
    private Map<AdType, Long> cacheDurations = new ConcurrentHashMap<AdType, Long>();
    /** 设置广告缓存时长 */
    public void setCacheDuration(AdType type, Long time) { cacheDurations.put(type, time * 1000); }
    /** 获取广告的缓存时长 */
    public long getCacheDuration(AdType type) {
        if (cacheDurations != null) {
            Long duration =  cacheDurations.get(type);
            if (duration != null) {
                return duration;
            }
        }
        // A type never set reads as 0. Stored values are the setCacheDuration input times 1000, so
        // 30 is read back as 30000, and a null input throws on unboxing.
        return 0;
    }

    /** 广告适配器列表 */
    private ArrayList<AdapterConfig> adapterList = new ArrayList<AdapterConfig>();
    /**
     * The caller's list itself is stored; a null is accepted and later returned by the getter.
     */
    public void setAdapterList(ArrayList<AdapterConfig> adapterList) { this.adapterList = adapterList; }
    public ArrayList<AdapterConfig> getAdapterList() { return adapterList; }

    /** 应用图标广告列表 */
    private ArrayList<IconAd> iconList = new ArrayList<IconAd>();
    /**
     * The same holds for icons: the list is kept by reference, and a null is stored as it is.
     */
    public void setIconList(ArrayList<IconAd> iconList) { this.iconList = iconList; }
    public ArrayList<IconAd> getIconList() { return iconList; }
}
