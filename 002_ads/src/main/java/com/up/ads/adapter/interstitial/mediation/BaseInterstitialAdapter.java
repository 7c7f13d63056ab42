package com.up.ads.adapter.interstitial.mediation;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.platform.AdType;

/** The base of the interstitial network adapters. */
public abstract class BaseInterstitialAdapter extends AbstractAdAdapter {

    protected long loadStartTime;

    /** Called as the network's load starts. */
    protected void notifyLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }
}
