/*
 * Loads and shows Mintegral reward video through the shared RewardVideoAdapter contract. load
 * checks appId, appKey and unitId, stores the listener, then runs the readiness check in a
 * runInBackground task. If an ad is ready, it reports onLoaded from that task. If not, it posts
 * startLoad to runOnUiThread. startLoad initializes the SDK once per process, with the privacy
 * choice and the app credentials, creates the handler once, attaches videoListener and loads.
 * videoListener sends load results to rewardListener and playback events to adListener.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.up.ads.common.util.ResourceHelper;
import com.up.ads.config.load.RewardVideoAdapterListener;
import com.up.ads.constants.AdConstants;
import com.up.ads.setting.AdConfigUtil;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

import java.util.Map;

/**
 * Mintegral 的视频广告加载器
 */

public class MintegralRewardVideoAdapter extends RewardVideoAdapter {

    /**
     * Static and shared by every instance. It is set only after sdk.init returns, so if init
     * throws, the flag stays false and the next load tries init again.
     */
    public static boolean initialized = false;

    private Activity activity;
    private RewardVideoAdapterListener rewardListener;
    private MTGRewardVideoHandler rewardHandler;

    private MintegralRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static MintegralRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new MintegralRewardVideoAdapter(context);
    }

    private void startLoad() {
        if (!initialized) {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Passes 1 when privacy info is accepted and 0 otherwise. It is read only during the
            // one-time init, so later changes are not sent to the SDK here.
            sdk.setUserPrivateInfoType(activity, "authority_all_info",
                    AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? 1 : 0);

            Map<String, String> map = sdk.getMTGConfigurationMap(config.appId, config.appKey);
            sdk.init(map, activity.getApplicationContext());
            initialized = true;
        }
        // Created once with the unitId current at that moment. A later change to config.unitId
        // takes effect only after destroy clears the handler.
        if (null == rewardHandler) {
            rewardHandler = new MTGRewardVideoHandler(activity, config.unitId);
        }
        // The listener is attached before load so that the load result reaches videoListener.
        rewardHandler.setRewardVideoListener(videoListener);
        rewardHandler.load();
    }

    @Override
    public void destroy() {
        // destroy only detaches the listener and drops the reference; the next startLoad creates a
        // new handler.
        if (rewardHandler != null) {
            rewardHandler.setRewardVideoListener(null);
            rewardHandler = null;
        }
    }

    @Override
    public boolean isShowable() {
        return true;
    }

    @Override
    public String getType() {
        return AdConstants.MINTEGRAL_TYPE;
    }

    @Override
    public boolean isReady() {
        // A loaded handler still counts as not ready while AdConfigUtil.isPrivacyAllowed is false.
        return rewardHandler != null && rewardHandler.isReady() && AdConfigUtil.isPrivacyAllowed();
    }

    @Override
    public void load(final RewardVideoAdapterListener listener) {
        if (config == null) return;
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appKey)
                || TextUtils.isEmpty(config.unitId)) {
            LogHelper.w("MintegralRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        rewardListener = listener;

        // On the ready path, onLoaded is delivered from inside this runInBackground task, not from
        // the calling thread.
        ResourceHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    notifyAlreadyLoaded();
                    rewardHandler.setRewardVideoListener(videoListener);
                    if (null != rewardListener) {
                        rewardListener.onLoaded(config.getKey());
                    }
                } else {
                    ResourceHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any Throwable from SDK init or loading becomes onFailed with its
                            // message. For example, an exception with message "x" yields
                            // "MintegralRewardVideoAdapter failed with throwable: x".
                            try {
                                notifyLoading();
                                startLoad();
                            } catch (Throwable t) {
                                if (null != rewardListener) {
                                    rewardListener.onFailed(config.getKey(),
                                            "MintegralRewardVideoAdapter failed with throwable: " + t.getMessage());
                                }
                            }
                        }
                    });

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
        // Shows at config.placement. When not ready, show does nothing and sends no callback.
        if (isReady()) {
            rewardHandler.show(config.placement);
        }
    }

    /**
     * Shared by every handler this instance creates. Load results go to rewardListener, and show
     * events go to adListener.
     */
    RewardVideoListener videoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String unitId) {
            LogHelper.d("Video loaded callback from " + getType());
            notifyLoaded();
            if (null != rewardListener) {
                rewardListener.onLoaded(config.getKey());
            }
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            LogHelper.d("Video failed callback from " + getType());
            if (null != rewardListener) {
                rewardListener.onFailed(config.getKey(), "MintegralRewardVideoAdapter failed with message: " + errorMsg);
            }
        }

        @Override
        public void onAdShow() {
            LogHelper.d("Video opened callback from " + getType());
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        // The close arguments are not read; every close is reported to adListener in the same way.
        @Override
        public void onAdClose(boolean b, String s, float v) {
            LogHelper.d("Video closed callback from " + getType());
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            LogHelper.d("Video clicked callback from " + getType());
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onShowFail(String msg) {
            LogHelper.w("MintegralRewardVideoAdapter failed to show with message: " + msg);
            if (adListener != null) {
                adListener.onAdShowFailed("Mintegral Video callback with " + msg);
            }
        }

        // Left empty; only onVideoLoadSuccess marks the ad as loaded and reports onLoaded.
        @Override
        public void onLoadSuccess(String s) {
        }
    };

}
