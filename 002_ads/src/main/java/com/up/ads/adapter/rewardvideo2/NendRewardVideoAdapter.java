/*
 * Wraps the nend rewarded video object for the adapter base, one adapter per Activity, with every
 * call made on the caller's thread. load reports an already loaded video at once; otherwise it
 * builds the video on first use from the slot and key and starts loading. The listener reports
 * load results to the stored callback and playback events to config. destroy releases the video,
 * so the next load builds a new one.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;
import com.up.ads.helper.AdRewardHelper;

import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

public class NendRewardVideoAdapter extends RewardVideoAdapterBase {

    /**
     * Used only by showAd; the video object is built from the SDK-wide context.
     */
    private Activity activity;

    private NendAdRewardedVideo rewardedVideo;
    private LoadCallback callback;

    public static NendRewardVideoAdapter getInstance(Context mContext) {
        if (!(mContext instanceof Activity)) return null;
        return new NendRewardVideoAdapter(mContext);
    }

    private NendRewardVideoAdapter(Context mContext) {
        activity = (Activity) mContext;
    }

    @Override
    public String getType() {
        return AdPlatform.NEND.getValue();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if (placement == null) return;
        // A slot of 0 counts as missing.
        if (TextUtils.isEmpty(placement.appKey) || placement.nendSlot == 0) {
            LogHelper.w("NendRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        callback = loadCallback;
        // Readiness also requires AdRewardHelper.canShowAd, so a loaded video that may not be
        // shown is loaded again on the same object.
        if (isReady()) {
            // No request is made here, so load timing is reset rather than recorded.
            super.resetLoadDuration();
            rewardedVideo.setAdListener(listener);
            if (callback != null) {
                callback.onLoaded(placement.getKey());
            }
        } else {
            if (rewardedVideo == null) {
                // Built once per adapter, and again only after destroy has cleared it.
                rewardedVideo = new NendAdRewardedVideo(UPAdsSdk.getContext(), placement.nendSlot, placement.appKey);
            }
            rewardedVideo.setAdListener(listener);
            //记录开始请求日志
            super.recordLoadStart();
            rewardedVideo.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        // A null video, before the first load or after destroy, means not ready.
        return rewardedVideo != null && rewardedVideo.isLoaded() && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            rewardedVideo.showAd(activity);
        }
    }

    @Override
    public void recycleForPreload() {
        //do nothing
    }

    @Override
    public void restoreForPreload() {
        //do nothing
    }

    @Override
    public void destroy() {
        if (rewardedVideo != null) {
            // Detached, released and cleared in this order, so isReady reads false and the next
            // load creates a fresh object.
            rewardedVideo.setAdListener(null);
            rewardedVideo.releaseAd();
            rewardedVideo = null;
        }
    }

    NendAdRewardedListener listener = new NendAdRewardedListener() {
        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            LogHelper.d("Video loaded callback from " + getType());
            NendRewardVideoAdapter.super.recordLoadEnd();
            if (callback != null) {
                callback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int code) {
            LogHelper.d("Video failed callback from " + getType());
            if (callback != null) {
                callback.onError(placement.getKey(), "NendRewardVideoAdapter failed with code: " + code);
            }
        }

        // Opened is reported when playback starts; onShown is ignored.
        @Override
        public void onStarted(NendAdVideo nendAdVideo) {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
            LogHelper.w("Video open fail callback from " + getType());
            if (config != null) {
                // The SDK gives no message here, so fixed text is passed.
                config.onAdOpenFail("Nend Video callback no message");
            }
        }

        @Override
        public void onStopped(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onCompleted(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }

        // The reward is reported as its own event, apart from close; onCompleted is ignored.
        @Override
        public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (config != null) {
                config.onAdRewarded();
            }
        }
    };
}
