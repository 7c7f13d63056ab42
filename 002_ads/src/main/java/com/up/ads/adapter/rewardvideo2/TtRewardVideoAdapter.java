/*
 * Adapts the openadsdk reward video to the common adapter contract. Each load initialises TTAdSdk
 * with the placement's appId, builds an AdSlot for instanceId and requests a video. The SDK first
 * hands over the ad object in onRewardVideoAdLoad, where interaction listeners forwarding to
 * config are attached. It later signals onRewardVideoCached, which sets ready, ends the load timer
 * and reports success. show plays only when an ad object exists, ready is set and the activity is
 * not finishing, then clears ready so one load serves one show.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ContextHelper;

public class TtRewardVideoAdapter extends RewardVideoAdapterBase{
    /**
     * Returns null for non-Activity contexts, because the constructor casts to Activity and both
     * the ad request and show use that activity.
     */
    public static TtRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new TtRewardVideoAdapter(context);
    }

    private Activity activity;
    private TTRewardVideoAd rewardVideoAd;
    private boolean ready = false;
    private LoadCallback loadCallback;

    private TtRewardVideoAdapter(Context context) {
        this.activity = (Activity)context;
    }

    @Override
    public String getType() {
        return StringConstants.TT_TYPE;
    }

    @Override
    public void load(LoadCallback callback) {
        if (placement == null) {
            return;
        }
        // appId and instanceId are required here; placementId is not read by this adapter.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.instanceId)) {
            LogHelper.w("TTRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.loadCallback = callback;
        // Init uses the context from UPAdsSdk and its package name as the app name. The ad native
        // object and the screen size use the activity instead.
        Context context = UPAdsSdk.getContext();
        // Runs on every load with the same settings built from this placement's appId.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(placement.appId)
                .useTextureView(false) //不使用TextureView播放视频
                .appName(context.getPackageName()) //应用名称取包名
                .titleBarTheme(1)//落地页样式
                .allowShowPageWhenScreenLock(true) //是否允许锁屏显示网页落地页
                .debug(false) //关闭调试日志
                .supportMultiProcess(false) //是否支持多进程
                .build());
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Requests two ads and sets the accepted image size from ContextHelper.getScreenSize,
        // parsed as an int. A non-numeric result makes parseInt throw NumberFormatException out of
        // load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placement.instanceId)
                .setAdCount(2)
                .setImageAcceptedSize(Integer.parseInt(ContextHelper.getScreenSize(activity)), Integer.parseInt(ContextHelper.getScreenSize(activity)))
                .build();
        // Cleared before the request so isReady stays false until this load reports its video
        // cached.
        this.ready = false;
        super.recordLoadStart();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors leave ready and the timer untouched and pass on the numeric code and the
                // message.
                LogHelper.d("Video failed callback from " + getType());
                if (loadCallback != null) {
                    loadCallback.onError(placement.getKey(), "TTRewardVideoAdapter failed with code: " + code + " and message: " + message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                LogHelper.d("Video loaded callback from " + getType());
                // Readiness is set only on the cache callback, not when the ad object arrives, so
                // show waits for it.
                ready = true;
                recordLoadEnd();
                if (loadCallback != null) {
                    loadCallback.onLoaded(placement.getKey());
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Replaces any earlier ad object. The listener attached here routes show, click,
                // close and verified reward to config.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogHelper.d("Video opened callback from " + getType());
                        if (config != null) {
                            config.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogHelper.d("Video clicked callback from " + getType());
                        if (config != null) {
                            config.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogHelper.d("Video closed callback from " + getType());
                        if (config != null) {
                            config.onAdClosed();
                        }
                    }

                    // Completion and playback errors trigger no event; the reward comes only from
                    // onRewardVerify.
                    @Override
                    public void onVideoComplete() {
                        // 播放完成
                    }

                    @Override
                    public void onVideoError() {
                        // 播放错误
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The reward fires only when the SDK verifies it; rewardAmount and
                        // rewardName are not used.
                        if (rewardVerify && config != null) {
                            config.onAdRewarded();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isReady() {
        // A finishing or missing activity blocks showing even when a video is cached.
        return rewardVideoAd != null && ready
                && activity != null && !activity.isFinishing();
    }

    @Override
    public void show() {
        if (isReady()) {
            rewardVideoAd.showRewardVideoAd(this.activity);
            // Reset after playback starts so the same ad cannot be shown twice; another load is
            // needed.
            ready = false;
        }
    }

    @Override
    public void destroy() {
        if (rewardVideoAd != null) {
            // Dropping the ad makes isReady false until a later onRewardVideoAdLoad assigns a new
            // one.
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }
    }

    @Override
    public void recycleForPreload() {}

    @Override
    public void restoreForPreload() {}
}
