/*
 * Wraps an SDK RewardVideoAD as a reward-video adapter. load checks the placement, stores the
 * callback, then builds a new ad and starts loading it on the main thread. The shared
 * rewardListener relays SDK events: a cached video becomes onLoaded and an error becomes onError
 * on the stored LoadCallback, while show, reward, click and close go to config. videoCached links
 * the two sides; it is set when the SDK reports the video cached and is cleared on each new load
 * and after show, and isReady gates show on it.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

public class GdtRewardVideoAdapter extends RewardVideoAdapterBase {
    /**
     * True only between onVideoCached and the next load or show.
     */
    private boolean videoCached = false;
    private LoadCallback loadCallback;
    private Context context;
    private RewardVideoAD rewardVideoAd;

    private GdtRewardVideoAdapter(Context context) {
        this.context = context;
    }

    public static GdtRewardVideoAdapter create(Context context) {
        return new GdtRewardVideoAdapter(context);
    }

    @Override
    public String getType() {
        return StringConstants.PLATFORM_GDT;
    }

    @Override
    public void load(final LoadCallback callback) {
        // A missing placement, or an empty appKey or instanceId, makes load return without calling
        // back, so the caller gets neither onLoaded nor onError.
        if (placement == null) {
            return;
        }
        if(TextUtils.isEmpty(placement.appKey) || TextUtils.isEmpty(placement.instanceId)) {
            LogHelper.w("GdtRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // A later load replaces this callback, so events from an earlier ad still in flight reach
        // the newest caller.
        this.loadCallback = callback;
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh ad object is built for each load; any throwable from building it or
                    // from loadAD is reported as onError with its message.
                    rewardVideoAd = new RewardVideoAD(context, placement.appKey, placement.instanceId, rewardListener);
                    videoCached = false;
                    recordLoadStart();
                    rewardVideoAd.loadAD();
                } catch (Throwable t){
                    if (loadCallback != null) {
                        loadCallback.onError(placement.getKey(), "GdtRewardVideoAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });

    }


    /**
     * The field initializer runs before the constructor body, so the listener already exists by
     * the time load passes it to the SDK.
     */
    RewardVideoADListener rewardListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
            LogHelper.d("Video loaded callback from " + getType());
            videoCached = true;
            recordLoadEnd();
            if (loadCallback != null) loadCallback.onLoaded(placement.getKey());
        }

        @Override
        public void onADShow() {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null) config.onAdOpened();
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward() {
            if (config != null) config.onAdRewarded();
        }

        @Override
        public void onADClick() {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) config.onAdClicked();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onADClose() {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null) config.onAdClosed();
        }

        @Override
        public void onError(AdError adError) {
            LogHelper.d("Video failed callback from " + getType() );
            // SDK errors are reported only to loadCallback and never to config.
            if (loadCallback != null) loadCallback.onError(placement.getKey(), "GdtRewardVideoAdapter failed with code: " + adError.getErrorMsg());
        }
    };

    /**
     * Example: with an expire timestamp of 60000 ms, the ad counts as ready only while
     * elapsedRealtime is below 59000, and only if it is unshown, cached and AdRewardHelper allows
     * showing.
     */
    @Override
    public boolean isReady() {
        // the cached ad must stay valid for at least one more second
        return (rewardVideoAd != null && !rewardVideoAd.hasShown()
                && AdRewardHelper.canShowAd()
                && videoCached )
                && SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - 1000;
    }

    @Override
    public void show() {
        if (isReady()) {
            rewardVideoAd.showAD();
            // Clearing the flag keeps isReady false until a later load caches a new video.
            videoCached = false;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
