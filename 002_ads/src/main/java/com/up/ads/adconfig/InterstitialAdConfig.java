/*
 * Interstitial config whose load mode is always Parallel and whose ad type is INTERSTITIAL. Beyond
 * the shared AdConfig2 fields it adds markup, a closable flag, an expire time, a show delay and a
 * load time. All of these are stored exactly as given, with no defaults or range checks, unlike
 * BannerAdConfig's timeout.
 */
package com.up.ads.adconfig;

import com.up.ads.adapter.platform.AdType;
import com.up.ads.provider.AdProviderCache;

public class InterstitialAdConfig extends AdConfig2 {

    private long loadTime;

    private long expireTime;

    private long showDelay;

    private boolean closable;

    private String markup;

    @Override
    public AdProviderCache.ProviderType getLoadMode() {
        return AdProviderCache.ProviderType.Parallel;
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    public String getMarkup() {
        return markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getShowDelay() {
        return showDelay;
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }
}
