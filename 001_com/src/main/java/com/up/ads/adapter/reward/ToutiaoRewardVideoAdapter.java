/*
 * Wraps the TTAdSdk rewarded video behind the RewardVideoAdapterBase contract for one Activity.
 * load checks appId and instanceId and initializes the SDK with that appId on every call. It then
 * builds an AdSlot for instanceId and requests a rewarded video. The result comes in two steps.
 * onRewardVideoAdLoad stores the ad and attaches the interaction listener that sends open, click,
 * close and verified-reward events to config. onRewardVideoCached then sets loaded and reports
 * success to the stored callback. show plays the ad only while isReady holds and then clears
 * loaded, so each loaded ad plays once.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ContextHelper;

/**
 * 头条激励视频
 */
public class ToutiaoRewardVideoAdapter extends RewardVideoAdapterBase {

    private Activity activity;
    private LoadCallback adapterListener;
    /**
     * True only from the cache callback until show or the next load.
     */
    private boolean loaded = false;
    private TTRewardVideoAd rewardVideoAd;

    private ToutiaoRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null when the context is not an Activity, because the constructor casts it. Callers
     * must check for null.
     */
    public static ToutiaoRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new ToutiaoRewardVideoAdapter(context);
    }

    /**
     * The listener is detached and the ad dropped, so isReady stays false until a new load
     * delivers an ad.
     */
    @Override
    public void destroy() {
        if (null != rewardVideoAd) {
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }
    }

    @Override
    public String getType() {
        return StringConstants.TT_TYPE;
    }

    @Override
    public boolean isReady() {
        // The ad must be both stored and cached, and the Activity that show plays into must not be
        // finishing.
        return rewardVideoAd != null
                && loaded
                && activity != null
                && !activity.isFinishing();
    }

    @Override
    public void load(LoadCallback listener) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.appId) ||
                TextUtils.isEmpty(placement.instanceId)) {
            LogHelper.w("TTRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.adapterListener = listener;
        // SDK init uses the context from UPAdsSdk, while createAdNative and show use the Activity.
        Context context = UPAdsSdk.getContext();
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(placement.appId)
                .useTextureView(false)
                .appName(context.getPackageName())
                .titleBarTheme(1)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .supportMultiProcess(false)
                .build());
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Integer.parseInt throws if getScreenSize returns non-numeric text. That exception leaves
        // load before recordLoadStart and before any callback.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placement.instanceId)
                .setAdCount(2)
                .setImageAcceptedSize(Integer.parseInt(ContextHelper.getScreenSize(activity)),
                        Integer.parseInt(ContextHelper.getScreenSize(activity)))
                .build();
        // Resetting loaded before the request keeps the previous ad from reading as ready while
        // the new one is loading.
        loaded = false;
        recordLoadStart();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogHelper.d("Video failed callback from " + getType());
                if (null != adapterListener) {
                    adapterListener.onError(placement.getKey(), "TTRewardVideoAdapter failed with code: " + i + " and message: " + s);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is stored as soon as it arrives, but isReady stays false until
                // onRewardVideoCached sets loaded.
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

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The reward is passed on only when the SDK verifies it. The amount and
                        // name are not used.
                        if (rewardVerify && config != null) {
                            config.onAdRewarded();
                        }
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                LogHelper.d("Video loaded callback from " + getType());
                // Loaded is reported at cache time, so load timing covers the video download too.
                loaded = true;
                ToutiaoRewardVideoAdapter.super.recordLoadEnd();
                if (null != adapterListener) {
                    adapterListener.onLoaded(placement.getKey());
                }
            }
        });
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
            rewardVideoAd.showRewardVideoAd(activity);
            // Cleared after the show call, so a second show needs a new load first.
            loaded = false;
        }
    }
}
