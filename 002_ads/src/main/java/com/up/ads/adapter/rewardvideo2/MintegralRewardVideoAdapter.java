/*
 * Wraps the Mintegral reward video handler for the adapter base, one adapter per Activity, with
 * the SDK initialised once per process through a static flag. load stores the callback and
 * switches to the main thread. There a ready handler is reported as loaded at once; otherwise the
 * request moves to a worker thread, where loadAd initialises the SDK if needed, creates the
 * handler on first use and starts loading. The listener reports load results to the stored
 * callback and show events to config; a completed close reports a reward before the close.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.up.ads.strings.StringConstants;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.helper.AdRewardHelper;

public class MintegralRewardVideoAdapter extends RewardVideoAdapterBase {

    /**
     * Shared by all adapters and set only after init returns in loadAd; it is never cleared.
     */
    public static boolean initialized;

    private Activity activity;

    /**
     * Replaced by each load; the listener reports to the latest one.
     */
    private LoadCallback callback;

    /**
     * Created on the first loadAd for this placement's unit id and dropped by destroy.
     */
    private MTGRewardVideoHandler handler;

    public static MintegralRewardVideoAdapter getInstance(Context mContext) {
        // Null for a non-Activity context, because the constructor casts to Activity and init uses
        // it.
        if (!(mContext instanceof Activity)) return null;
        return new MintegralRewardVideoAdapter(mContext);
    }

    private MintegralRewardVideoAdapter(Context mContext) {
        activity = (Activity) mContext;
    }

    @Override
    public String getType() {
        return StringConstants.MINTEGRAL;
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if (placement == null) return;
        // All three ids are required: the app id and key for init, the unit id for the handler.
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.appKey) ||
                TextUtils.isEmpty(placement.adUnitId)) {
            LogHelper.w("MintegralRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        callback = loadCallback;
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Readiness also requires AdRewardHelper.canShowAd, so an ad that is loaded but
                // may not be shown is requested again.
                if (isReady()) {
                    // No request is made here, so load timing is reset rather than started and
                    // ended.
                    MintegralRewardVideoAdapter.super.resetLoadDuration();
                    handler.setRewardVideoListener(listener);
                    if (callback != null) {
                        callback.onLoaded(placement.getKey());
                    }
                } else {
                    ThreadHelper.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //记录开始请求日志
                                MintegralRewardVideoAdapter.super.recordLoadStart();
                                loadAd();
                            } catch (Throwable e) {
                                // A throw from init or from load is reported as an error after the
                                // load start was already recorded.
                                if (callback != null) {
                                    callback.onError(placement.getKey(), "MintegralRewardVideoAdapter failed with throwable: " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadAd() {
        if (!initialized) {
            // Get the MTG SDK instance.
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // The privacy flag is passed as 1 when the user has accepted the privacy terms and 0
            // otherwise, before init.
            sdk.setUserPrivateInfoType(activity, "authority_all_info", AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? 1 : 0);
            sdk.init(sdk.getMTGConfigurationMap(placement.appId, placement.appKey), activity.getApplicationContext());
            initialized = true;
        }
        if (handler == null) {
            handler = new MTGRewardVideoHandler(activity, placement.adUnitId);
        }
        handler.setRewardVideoListener(listener);
        handler.load();
    }

    @Override
    public boolean isReady() {
        // A null handler, before the first load or after destroy, means not ready.
        return handler != null && handler.isReady() && AdRewardHelper.canShowAd();
    }

    @Override
    public void show() {
        if (isReady()) {
            // Shows with the placement's placementId, while loading used its adUnitId.
            handler.show(placement.placementId);
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void destroy() {
        if (handler != null) {
            // The listener is detached and the handler dropped, so isReady is false until the next
            // load builds a new handler.
            handler.setRewardVideoListener(null);
            handler = null;
        }
    }

    @Override
    public boolean hasExtra() {
        // Reports true whether or not a handler exists.
        return true;
    }

    RewardVideoListener listener = new RewardVideoListener() {
        // Ignored; only onVideoLoadSuccess counts as loaded.
        @Override
        public void onLoadSuccess(String placementId) {

        }

        @Override
        public void onVideoLoadSuccess(String placementId) {
            LogHelper.d("Video loaded callback from " + getType());
            MintegralRewardVideoAdapter.super.recordLoadEnd();
            if (callback != null) {
                callback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onVideoLoadFail(String message) {
            LogHelper.d("Video failed callback from " + getType());
            if (callback != null) {
                callback.onError(placement.getKey(), "MintegralRewardVideoAdapter failed with message: " + message);
            }
        }

        @Override
        public void onAdShow() {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onAdClose(boolean completed, String rewardName, float rewardAmount) {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null) {
                // A reward is reported only when the SDK marks the video completed; the close is
                // reported in both cases, after any reward.
                if (completed) {
                    config.onAdRewarded();
                }
                config.onAdClosed();
            }
        }

        @Override
        public void onShowFail(String message) {
            LogHelper.w("MintegralRewardVideoAdapter failed to show with message: " + message);
            if (config != null) {
                config.onAdOpenFail("Mintegral Video callback with " + message);
            }
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }
    };
}
