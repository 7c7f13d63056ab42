/*
 * Wraps nend's rewarded video behind the RewardVideoAdapterBase contract. load checks appKey
 * and nendSlot and stores the caller's listener. If an ad is already ready, it reports onLoaded at
 * once. Otherwise it creates a NendAdRewardedVideo, if none exists yet, and starts loading. A
 * single rewardedListener receives all SDK events: load results go to the listener from the latest
 * load, and playback events go to config. destroy detaches and releases the video, so the next
 * load builds a fresh one.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

/**
 * nend 的视频广告加载器
 */

public class NendRewardVideoAdapter extends RewardVideoAdapterBase {

    private Activity activity;
    /**
     * Replaced on every valid load, so pending load results reach the most recent caller.
     */
    private LoadCallback adapterListener;
    private NendAdRewardedVideo rewardedVideo;

    private NendRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static NendRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new NendRewardVideoAdapter(context);
    }

    @Override
    public void destroy() {
        if (rewardedVideo != null) {
            rewardedVideo.setAdListener(null);
            rewardedVideo.releaseAd();
            rewardedVideo = null;
        }
    }

    @Override
    public String getType() {
        return AdPlatform.NEND.getValue();
    }

    @Override
    public boolean isReady() {
        // A loaded ad still counts as not ready until the ad may show now. In that case load takes
        // the else branch and calls loadAd again on the existing object.
        return rewardedVideo != null && rewardedVideo.isLoaded() && AdRewardHelper.canShowAd();
    }

    @Override
    public void load(LoadCallback listener) {
        if (placement == null) return;
        // A nendSlot of 0 counts as missing, the same as an empty appKey.
        if (TextUtils.isEmpty(placement.appKey) || placement.nendSlot == 0) {
            LogHelper.w("NendRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        adapterListener = listener;
        final String mediaId = placement.appKey;
        final int adSpotId = placement.nendSlot;

        // On the ready path, onLoaded is delivered synchronously within this call, keyed by
        // placement.getKey().
        if (isReady()) {
            resetLoadDuration();
            rewardedVideo.setAdListener(rewardedListener);
            if (adapterListener != null) {
                adapterListener.onLoaded(placement.getKey());
            }
        } else {
            if (rewardedVideo == null) {
                // Built with the context from UPAdsSdk. The activity is used only at show time.
                rewardedVideo = new NendAdRewardedVideo(UPAdsSdk.getContext(), adSpotId, mediaId);
            }
            rewardedVideo.setAdListener(rewardedListener);
            recordLoadStart();
            rewardedVideo.loadAd();
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            rewardedVideo.showAd(activity);
        }
    }

    /**
     * A field initializer that reads placement and both listeners when each callback fires, so it
     * always sees their current values.
     */
    NendAdRewardedListener rewardedListener = new NendAdRewardedListener() {
        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {
            LogHelper.d("Video clicked callback from " + getType());
            if(config!=null){
                config.onAdClicked();
            }
        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void onCompleted(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int i) {
            LogHelper.d("Video failed callback from " + getType());
            if (adapterListener != null) {
                // The error code is appended to the message, e.g. code 3 gives
                // "NendRewardVideoAdapter failed with code: 3".
                adapterListener.onError(placement.getKey(), "NendRewardVideoAdapter failed with code: " + i);
            }
        }

        // A play failure goes to config as a show failure with a fixed message, not to the
        // load listener.
        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
            LogHelper.w("Video open fail callback from " + getType());
            if (config != null) {
                config.onAdOpenFail("Nend Video callback no message");
            }
        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            LogHelper.d("Video loaded callback from " + getType());
            recordLoadEnd();
            if (adapterListener != null) {
                adapterListener.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (config != null) {
                config.onAdRewarded();
            }
        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {

        }

        @Override
        public void onStarted(NendAdVideo nendAdVideo) {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onStopped(NendAdVideo nendAdVideo) {

        }
    };

}
