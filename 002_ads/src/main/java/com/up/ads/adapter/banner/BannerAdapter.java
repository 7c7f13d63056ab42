/*
 * Shared base for banner adapters: holds the placement, the ad type (BANNER unless set), the click
 * listener and the load bookkeeping. Subclasses call markLoading before starting a request, then
 * set loadTime and clear loading in their SDK callbacks. hasLoaded reports whether a load has ever
 * succeeded, since nothing here sets loadTime back to 0.
 */
package com.up.ads.adapter.banner;

import android.view.View;

import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.factory.AdapterListener;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.adapter.platform.PlacementConfig;

public abstract class BannerAdapter {

    protected AdType adType = AdType.BANNER;
    protected PlacementConfig placement;

    protected long loadTime;
    protected long loadStartTime;
    protected boolean loading;

    protected AdapterListener listener;

    public abstract void load(AdCallback callback);

    public void markLoading() {
        loadStartTime = System.currentTimeMillis();
        loading = true;
    }

    // A load started more than a minute ago no longer counts as in progress.
    public boolean isLoading() {
        // E.g. markLoading at t=0 and isLoading at t=61 000 ms gives false and clears the flag,
        // while t=59 000 still gives true; before any markLoading, loadStartTime is 0, so the
        // elapsed time is far over a minute and the result is false.
        long timeCost = System.currentTimeMillis() - loadStartTime;
        if (timeCost > 60000L) {
            loading = false;
        }
        return loading;
    }

    public void reset() {
        loading = false;
    }

    public abstract String getAdapterName();

    public abstract View getView();

    public abstract void destroy();

    public void setAdType(AdType t) {
        this.adType = t;
    }

    public void setPlacement(PlacementConfig p) {
        this.placement = p;
    }

    public PlacementConfig getPlacement() {
        return this.placement;
    }

    public void setListener(AdapterListener l) {
        this.listener = l;
    }

    public boolean hasLoaded() {
        return this.loadTime != 0;
    }
}
