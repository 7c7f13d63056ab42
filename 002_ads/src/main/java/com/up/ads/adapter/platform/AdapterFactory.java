/*
 * Maps an ad type to the factory that builds its adapters; subclasses turn a platform string into
 * a concrete adapter.
 */
package com.up.ads.adapter.platform;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.interstitial.InterstitialAdapterFactory;
import com.up.ads.adapter.rewardvideo.RewardVideoAdapterFactory;

public abstract class AdapterFactory {

    public static AdapterFactory forAdType(AdType type) {
        if (type == AdType.INTERSTITIAL) {
            return new InterstitialAdapterFactory();
        } else if (type == AdType.REWARDVIDEO) {
            return new RewardVideoAdapterFactory();
        }
        // Any type other than INTERSTITIAL or REWARDVIDEO yields null, so callers must null-check
        // before calling createAdapter.
        return null;
    }

    public abstract AbstractAdAdapter createAdapter(Context context, String platform);

}
