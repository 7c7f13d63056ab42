/*
 * Holds SDK-wide settings in one lazily made singleton: flags, timing values, endpoints,
 * identifiers, resource metadata, per-ad-type expiry, retry intervals and the adapter and icon
 * lists. Nearly all members are plain getters and setters with no checks or locking, so each value
 * is whatever the last setter stored. The few with logic convert or default their values: retry
 * intervals fall back and clamp, and expiry is stored in milliseconds and reads 0 when unset.
 */
package com.up.ads.mediation.config;

import com.up.ads.adapter.platform.AdType;
import com.up.ads.adapter.platform.AdapterConfig;
import com.up.ads.wrapper.icon.IconAd;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkConfig {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile SdkConfig instance;

    private boolean enabled;
    private long refreshInterval;
    private long lastLoadTime;
    private String baseUrl;
    private String userId;
    private String appId;
    private String token;
    private long lastUpdateTime;
    private String deviceId;
    private int maxRetries;
    private long timeoutMillis;
    private long expiryMillis;
    private String serverUrl;
    private String resourceUrl;
    private String resourceMd5;
    private long resourceSize;
    private long[] intervalRetries;
    /**
     * Expiry per ad type in milliseconds; setExpiry converts from seconds.
     */
    private Map<AdType, Long> expiryMap = new ConcurrentHashMap<>();
    private ArrayList<AdapterConfig> adapters = new ArrayList<>();
    private ArrayList<IconAd> icons = new ArrayList<>();

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long interval) {
        this.refreshInterval = interval;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    /**
     * Shares expiryMillis with getExpiryMillis and getCacheDuration, so all three read and write
     * one value.
     */
    public void setCacheDuration(long cacheDuration) {
        this.expiryMillis = cacheDuration;
    }

    public long getExpiryMillis() {
        return expiryMillis;
    }

    public long getCacheDuration() {
        return expiryMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Without intervals this returns 300000 ms, i.e. five minutes. Otherwise count is clamped to
     * the last index: with {1000, 5000, 30000}, count 0 gives 1000 and count 5 gives 30000. count
     * must not be negative.
     */
    public long getRetryInterval(int count) {
        if (intervalRetries == null || intervalRetries.length <= 0) return 5 * 60 * 1000;
        return intervalRetries[Math.min(count, intervalRetries.length - 1)];
    }

    public void setRetryIntervals(long[] intervals) {
        this.intervalRetries = intervals;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Seconds in, milliseconds stored: 30 becomes 30000. A null expiry throws on unboxing.
     */
    public void setExpiry(AdType adType, Long expiry) {
        expiryMap.put(adType, expiry * 1000);
    }

    /**
     * A type with no stored expiry reads as 0.
     */
    public long getExpiry(AdType type) {
        if (expiryMap != null) {
            Long expiry = expiryMap.get(type);
            if (expiry != null) {
                return expiry;
            }
        }
        return 0;
    }

    /**
     * Stores the given list itself, so the caller and getAdapters share one list object; setIcons
     * works the same way.
     */
    public void setAdapters(ArrayList<AdapterConfig> adapters) {
        this.adapters = adapters;
    }

    public ArrayList<AdapterConfig> getAdapters() {
        return this.adapters;
    }

    public void setIcons(ArrayList<IconAd> icons) {
        this.icons = icons;
    }

    public ArrayList<IconAd> getIcons() {
        return this.icons;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceMd5() {
        return resourceMd5;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public long getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(long resourceSize) {
        this.resourceSize = resourceSize;
    }
}
