/*
 * Wraps the Maio SDK for the adapter base; the SDK is initialised once per process through a
 * static flag, and each getInstance call makes a new adapter bound to an Activity. The first
 * adapter's load calls MaioAds.init with a listener that keeps that adapter's load callback,
 * placement and zone field for all later events. Open, finish, close and click events go to the
 * event listener held as AdapterRegistry's backup config, which each setConfig overwrites. Later
 * loads only record their zone id and report loaded at once when that zone can already show.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.AdEventListener;
import com.up.ads.adapter.AdapterRegistry;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;
import com.up.ads.helper.AdRewardHelper;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

public class MaioRewardVideoAdapter extends RewardVideoAdapterBase {

    /**
     * Static and public, so every adapter shares it; it is set just before init is called and
     * never cleared here.
     */
    public static boolean initialized;

    private Activity activity;

    /**
     * The zone this adapter shows; the SDK listener compares each event's zone with this field of
     * the adapter whose load created the listener.
     */
    private String currentZoneId;

    public static MaioRewardVideoAdapter getInstance(Context mContext) {
        // Returns null for a non-Activity context, because the constructor casts to Activity.
        if (!(mContext instanceof Activity)) return null;
        return new MaioRewardVideoAdapter(mContext);
    }

    private MaioRewardVideoAdapter(Context mContext) {
        activity = (Activity) mContext;
    }

    @Override
    public String getType() {
        return AdPlatform.MAIO.getValue();
    }

    @Override
    public void load(final LoadCallback callback) {
        if (placement == null) return;
        // A zone of "0" is treated the same as a missing zone.
        if (TextUtils.isEmpty(placement.zoneId) || placement.zoneId.equals("0")) {
            LogHelper.w("MaioRewardVideoAdapter 广告位为空，请检查配置参数");
            return;
        }
        if (initialized) {
            //Maio is initialised once: this placement takes its zone, loaded now when the zone can show
            currentZoneId = placement.zoneId;
            // If the zone cannot show yet, nothing is reported here; a later can-show change
            // reaches only the callback captured by the first adapter's load.
            if (isReady() && callback != null) {
                callback.onLoaded(placement.getKey());
            }
        } else {
            //Maio只初始化一次
            currentZoneId = placement.zoneId;
            if (!initialized) {
                // Set before init is called, so any later load on any adapter takes the
                // initialised branch.
                initialized = true;
                //记录开始请求日志
                super.recordLoadStart();
                MaioAds.init(activity, placement.mediaId, new MaioAdsListener() {
                    @Override
                    public void onInitialized() {
                    }

                    @Override
                    public void onChangedCanShow(String zoneId, boolean newCanShowValue) {
                        // Only a change to showable is reported, for any zone, under the placement
                        // key of the adapter that ran init; a change to not showable is ignored.
                        if (newCanShowValue) {
                            LogHelper.d("Video loaded callback from " + getType());
                            MaioRewardVideoAdapter.super.recordLoadEnd();
                            if (callback != null) {
                                callback.onLoaded(placement.getKey());
                            }
                        }
                    }

                    @Override
                    public void onOpenAd(String zoneId) {
                        // Read at each event rather than captured, so the listener follows
                        // whatever config setConfig stored last.
                        AdEventListener config = AdapterRegistry.getBackupConfig();
                        LogHelper.d("Video opened callback from " + getType());
                        if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId)) {
                            if (config != null) {
                                config.onAdOpened();
                            }
                        }
                    }

                    @Override
                    public void onStartedAd(String zoneId) {

                    }

                    @Override
                    public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId) {
                        AdEventListener config = AdapterRegistry.getBackupConfig();
                        if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId)) {
                            // A skipped video gives no reward; playtime and duration are not used.
                            if (config != null && !skipped) {
                                config.onAdRewarded();
                            }
                        }
                    }

                    @Override
                    public void onClosedAd(String zoneId) {
                        AdEventListener config = AdapterRegistry.getBackupConfig();
                        LogHelper.d("Video closed callback from " + getType());
                        if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId)) {
                            if (config != null) {
                                config.onAdClosed();
                            }
                        }
                    }

                    @Override
                    public void onClickedAd(String zoneId) {
                        AdEventListener config = AdapterRegistry.getBackupConfig();
                        LogHelper.d("Video clicked callback from " + getType());
                        if (!TextUtils.isEmpty(currentZoneId) && currentZoneId.equals(zoneId)) {
                            if (config != null) {
                                config.onAdClicked();
                            }
                        }
                    }

                    // Failures are not filtered by zone and go to the callback captured at init.
                    @Override
                    public void onFailed(FailNotificationReason reason, String zoneId) {
                        LogHelper.d("Video failed callback from " + getType());
                        if (callback != null) {
                            callback.onError(placement.getKey(), "MaioRewardVideoAdapter failed with message: " + reason);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isReady() {
        try {
            // Any throwable from the SDK check reads as not ready.
            return MaioAds.canShow(currentZoneId) && AdRewardHelper.canShowAd();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void show() {
        if (isReady()) {
            recordShowStart();
            MaioAds.show(currentZoneId);
        }
    }

    /** The SDK has one listener, made by the first adapter's load: it tells the listener set here of the shown ad. */
    @Override
    public void setConfig(AdEventListener config) {
        AdapterRegistry.setBackupConfig(config);
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void destroy() {

    }
}
