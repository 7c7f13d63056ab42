/*
 * Banner ad type on BannerAdBase; only the Activity constructor also records that activity in
 * UPAdsSdk, and the deprecated Context one does not.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Context;

import com.up.ads.wrapper.banner.BannerAdBase;

public class UPBannerAd extends BannerAdBase {

    public UPBannerAd(Activity activity, String placementId) {
        super(activity, placementId);
        UPAdsSdk.setActivity(activity);
    }

    /**
     * 拟废除
     */
    @Deprecated
    public UPBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
