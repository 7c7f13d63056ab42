/*
 * Bridges the Maio SDK's reward video to the RewardVideoAdapterBase contract. create accepts
 * only an Activity. load checks zoneId and then, the first time in the process, calls MaioAds.init
 * with mediaId and a single listener. That listener sends its zone's availability and failures to the
 * load listener. It sends click, open, close and reward events to config only when their zone
 * matches currentZoneId. The static initialized flag is shared by every instance, so a later load on
 * any instance answers at once whether its zone can show.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * MAIO 的视频广告加载器
 */

public class MaioRewardVideoAdapter extends RewardVideoAdapterBase {

    /**
     * Static: once true, no instance inits again. It is set just before MaioAds.init,
     * and nothing here sets it back to false.
     */
    public static boolean initialized = false;

    private Activity activity;
    /**
     * Copied from placement.zoneId by every load that names a zone; the callbacks compare their
     * zone with it.
     */
    private String currentZoneId;

    private MaioRewardVideoAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null for a non-Activity context, because the constructor casts to Activity; callers
     * must handle the null.
     */
    public static MaioRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new MaioRewardVideoAdapter(context);
    }

    @Override
    public void destroy() {
        //no destroy callback
    }

    @Override
    public String getType() {
        return AdPlatform.MAIO.getValue();
    }

    @Override
    public boolean isReady() {
        try {
            // Any Throwable from the SDK query is reported as not ready instead of propagating to
            // the caller.
            return MaioAds.canShow(currentZoneId) && AdRewardHelper.canShowAd();
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void load(final LoadCallback listener) {
        if (placement == null) return;
        // "0" counts as an unset zone, the same as an empty string.
        if (TextUtils.isEmpty(placement.zoneId) || placement.zoneId.equals("0")) {
            LogHelper.w("MaioRewardVideoAdapter 广告位为空，请检查配置参数");
            return;
        }
        currentZoneId = placement.zoneId;
        // maio is initialised once and its one listener answers the first load, so a later load
        // is answered here with whether its zone can show now.
        if (initialized) {
            if (listener != null && MaioAds.canShow(currentZoneId)) {
                listener.onLoaded(placement.getKey());
            } else if (listener != null) {
                listener.onError(placement.getKey(), "MaioRewardVideoAdapter zone cannot show yet: " + currentZoneId);
            }
            return;
        }

        if (!initialized) {
            initialized = true;
            recordLoadStart();
            MaioAds.init(activity, placement.mediaId, new MaioAdsListener() {
                @Override
                public void onInitialized() {
                }

                @Override
                public void onChangedCanShow(String zoneId, boolean newValue) {
                    // Only a change to true counts as loaded; false is ignored. The key is the
                    // placement's key. Like the playback callbacks, this one compares
                    // the zone with currentZoneId.
                    if (newValue && !TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId)) {
                        LogHelper.d("Video loaded callback from " + getType());
                        recordLoadEnd();
                        if (listener != null) {
                            listener.onLoaded(placement.getKey());
                        }
                    }
                }

                @Override
                public void onClickedAd(String zoneId) {
                    LogHelper.d("Video clicked callback from " + getType());
                    if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId) && config != null) {
                        config.onAdClicked();
                    }
                }

                @Override
                public void onFinishedAd(int playtime, boolean skipped, int rewardParam, String zoneId) {
                    //激励视频奖励
                    if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId) && config != null) {
                        // The reward is forwarded whatever the playtime and skipped values are.
                        config.onAdRewarded();
                    }
                }

                @Override
                public void onStartedAd(String s) {

                }

                @Override
                public void onClosedAd(String zoneId) {
                    LogHelper.d("Video closed callback from " + getType());
                    if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId) && config != null) {
                        config.onAdClosed();
                    }
                }

                @Override
                public void onFailed(FailNotificationReason reason, String zoneId) {
                    LogHelper.d("Video failed callback from " + getType());
                    // Failures are passed on for any zone, with the reason appended to the message
                    // text.
                    if (listener != null) {
                        listener.onError(placement.getKey(), "MaioRewardVideoAdapter failed with message: " + reason);
                    }
                }

                @Override
                public void onOpenAd(String zoneId) {
                    LogHelper.d("Video opened callback from " + getType());
                    if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId) && config != null) {
                        config.onAdOpened();
                    }
                }
            });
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
        // When not ready, show does nothing and sends no callback.
        if (isReady()) {
            recordShowStart();
            MaioAds.show(currentZoneId);
        }
    }

}
