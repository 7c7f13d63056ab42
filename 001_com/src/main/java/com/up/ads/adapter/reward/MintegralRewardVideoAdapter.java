/*
 * Loads and shows Mintegral reward video through the RewardVideoAdapterBase contract. load
 * checks appId, appKey and adUnitId, stores the listener, then runs the readiness check in a
 * runOnWorkPool task. If an ad is ready, it reports onLoaded from that task. If not, it posts
 * loadAd to runOnMain. loadAd initializes the SDK once per process, with the privacy
 * choice and the app credentials, creates the handler once, attaches videoListener and loads.
 * videoListener sends load results to rewardListener and playback events to config.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.util.Map;

/**
 * Mintegral 的视频广告加载器
 */

public class MintegralRewardVideoAdapter extends RewardVideoAdapterBase {

    /**
     * Static and shared by every instance. It is set only after sdk.init returns, so if init
     * throws, the flag stays false and the next load tries init again.
     */
    public static boolean initialized = false;

    private Activity activity;
    private LoadCallback rewardListener;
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

    private void loadAd() {
        if (!initialized) {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Passes 1 when privacy info is accepted and 0 otherwise. It is read only during the
            // one-time init, so later changes are not sent to the SDK here.
            sdk.setUserPrivateInfoType(activity, "authority_all_info",
                    AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? 1 : 0);

            Map<String, String> map = sdk.getMTGConfigurationMap(placement.appId, placement.appKey);
            sdk.init(map, activity.getApplicationContext());
            initialized = true;
        }
        // Created once with the adUnitId current at that moment. A later change to
        // placement.adUnitId takes effect only after destroy clears the handler.
        if (null == rewardHandler) {
            rewardHandler = new MTGRewardVideoHandler(activity, placement.adUnitId);
        }
        // The listener is attached before load so that the load result reaches videoListener.
        rewardHandler.setRewardVideoListener(videoListener);
        rewardHandler.load();
    }

    @Override
    public void destroy() {
        // destroy only detaches the listener and drops the reference; the next loadAd creates a
        // new handler.
        if (rewardHandler != null) {
            rewardHandler.setRewardVideoListener(null);
            rewardHandler = null;
        }
    }

    @Override
    public boolean hasExtra() {
        return true;
    }

    @Override
    public String getType() {
        return StringConstants.MINTEGRAL;
    }

    @Override
    public boolean isReady() {
        // A loaded handler still counts as not ready while AdRewardHelper.canShowAd is false.
        return rewardHandler != null && rewardHandler.isReady() && AdRewardHelper.canShowAd();
    }

    @Override
    public void load(final LoadCallback listener) {
        if (placement == null) return;
        if (TextUtils.isEmpty(placement.appId) || TextUtils.isEmpty(placement.appKey)
                || TextUtils.isEmpty(placement.adUnitId)) {
            LogHelper.w("MintegralRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        rewardListener = listener;

        // On the ready path, onLoaded is delivered from inside this runOnWorkPool task, not from
        // the calling thread.
        ThreadHelper.runOnWorkPool(new Runnable() {
            @Override
            public void run() {
                // Read once: a destroy on the UI thread may clear the field after the ready check.
                final MTGRewardVideoHandler handler = rewardHandler;
                if (isReady()) {
                    resetLoadDuration();
                    handler.setRewardVideoListener(videoListener);
                    if (null != rewardListener) {
                        rewardListener.onLoaded(placement.getKey());
                    }
                } else {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Any Throwable from SDK init or loading becomes onError with its
                            // message. For example, an exception with message "x" yields
                            // "MintegralRewardVideoAdapter failed with throwable: x".
                            try {
                                recordLoadStart();
                                loadAd();
                            } catch (Throwable t) {
                                if (null != rewardListener) {
                                    rewardListener.onError(placement.getKey(),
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
        // Shows at placement.placementId. When not ready, show does nothing and sends no callback.
        if (isReady()) {
            rewardHandler.show(placement.placementId);
        }
    }

    /**
     * Shared by every handler this instance creates. Load results go to rewardListener, and show
     * events go to config.
     */
    RewardVideoListener videoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String unitId) {
            LogHelper.d("Video loaded callback from " + getType());
            recordLoadEnd();
            if (null != rewardListener) {
                rewardListener.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            LogHelper.d("Video failed callback from " + getType());
            if (null != rewardListener) {
                rewardListener.onError(placement.getKey(), "MintegralRewardVideoAdapter failed with message: " + errorMsg);
            }
        }

        @Override
        public void onAdShow() {
            LogHelper.d("Video opened callback from " + getType());
            if (config != null) {
                config.onAdOpened();
            }
        }

        // A close after a complete view reports the reward to config first.
        @Override
        public void onAdClose(boolean completed, String rewardName, float rewardAmount) {
            LogHelper.d("Video closed callback from " + getType());
            if (config != null) {
                if (completed) {
                    config.onAdRewarded();
                }
                config.onAdClosed();
            }
        }

        @Override
        public void onVideoAdClicked(String s) {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onShowFail(String msg) {
            LogHelper.w("MintegralRewardVideoAdapter failed to show with message: " + msg);
            if (config != null) {
                config.onAdOpenFail("Mintegral Video callback with " + msg);
            }
        }

        // Left empty; only onVideoLoadSuccess marks the ad as loaded and reports onLoaded.
        @Override
        public void onLoadSuccess(String s) {
        }
    };

}
