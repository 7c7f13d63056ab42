/*
 * Reward video ad kept as one shared instance: the first getInstance call creates it with the
 * given activity, which is recorded in UPAdsSdk and triggers a preload, and later calls return the
 * same object.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Intent;

import com.up.ads.debug.UPRewardVideoDebugActivity;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;
import com.up.ads.wrapper.video.RewardVideoAdBase;

public class UPRewardVideoAd extends RewardVideoAdBase {

    private static volatile UPRewardVideoAd sRewardVideoAd;

    protected UPRewardVideoAd(Activity activity) {
        super(activity);
        UPAdsSdk.setActivity(activity);

        // 初始化时预加载
        preloadAd();
    }

    /**
     * Double-checked locking on the volatile field; the activity passed on later calls is ignored,
     * so it never replaces the one used at creation.
     */
    public static UPRewardVideoAd getInstance(Activity activity) {
        if (sRewardVideoAd == null) {
            synchronized (UPRewardVideoAd.class) {
                if (sRewardVideoAd == null) {
                    sRewardVideoAd = new UPRewardVideoAd(activity);
                }
            }
        }
        return sRewardVideoAd;
    }

    @Override
    public void load(UPRewardVideoLoadCallback callback) {
        super.load(callback);
    }

    @Override
    public void setUpVideoAdListener(UPRewardVideoAdListener listener) {
        super.setUpVideoAdListener(listener);
    }

    public static void showVideoDebugActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UPRewardVideoDebugActivity.class));
    }

}
