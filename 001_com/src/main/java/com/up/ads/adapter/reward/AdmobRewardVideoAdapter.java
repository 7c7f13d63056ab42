/*
 * Wraps the Google Mobile Ads rewarded-video object behind the RewardVideoAdapterBase contract, as
 * one shared instance for the whole process. load checks the placement and stores the callback. It
 * then builds a request, marked non-personalized when privacy info is not accepted, and posts the
 * SDK work to the main thread. There it initializes MobileAds when an appId is set, reuses or
 * fetches the shared RewardedVideoAd, attaches the listener and loads. The listener keeps the
 * loading and adLoaded flags current, sends load results to adapterListener, and sends open,
 * click, close and reward events to config.
 */
package com.up.ads.adapter.reward;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

/**
 * Google admob激励视频素材
 */
public class AdmobRewardVideoAdapter extends RewardVideoAdapterBase {
    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread cannot
     * see a reference to a partly built adapter.
     */
    private static volatile AdmobRewardVideoAdapter instance;

    /**
     * Kept from the first getInstance call only. It is used for the privacy check and destroy,
     * while the SDK setup calls use UPAdsSdk.getContext().
     */
    private Context context;
    private LoadCallback adapterListener;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * True only from the load callback until the ad opens, closes or fails. Off the main thread,
     * isReady relies on this flag.
     */
    private boolean adLoaded = false;
    /**
     * Blocks repeated load calls. It is set when a load starts and cleared by the loaded or failed
     * callback or by an exception on the main thread.
     */
    private boolean loading = false;
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

        @Override
        public void onRewarded(RewardItem rewardItem) {
            LogHelper.d("Video onRewarded callback from " + getType());
            if (config != null) {
                config.onAdRewarded();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            // Closes the timing window opened by recordLoadStart just before loadAd.
            AdmobRewardVideoAdapter.super.recordLoadEnd();
            adLoaded = true;
            loading = false;
            if (null != adapterListener) {
                adapterListener.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            LogHelper.d("Video opened callback from " + getType());
            // Cleared on open, so an ad already shown never reads as ready off the main thread.
            adLoaded = false;
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            adLoaded = false;
            if (config != null) {
                config.onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // Clearing loading lets the next load call go through instead of returning early.
            loading = false;
            adLoaded = false;
            if (null != adapterListener) {
                adapterListener.onError(placement.getKey(), "AdmobRewardVideoAdapter failed with code: " + i);
            }
        }

        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }
    };

    private AdmobRewardVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The null check is repeated inside the lock, so only one thread can build the instance. Any
     * context passed after the first call is ignored.
     */
    public static AdmobRewardVideoAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (AdmobRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new AdmobRewardVideoAdapter(context);
                }
            }
        }
        return instance;
    }

    @Override
    public Object getExtra() {
        return rewardedVideoAd;
    }

    @Override
    public void destroy() {
        try {
            // If destroy runs before any load, rewardedVideoAd is null. The NullPointerException
            // is swallowed here along with any SDK error.
            rewardedVideoAd.destroy(context);
        } catch (Throwable e) {

        }
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB.getValue();
    }

    @Override
    public boolean isReady() {
        // One of two readiness sources is used: the SDK's isLoaded or the local adLoaded flag.
        // Either way AdRewardHelper.canShowAd must also pass.
        if (ThreadHelper.isMainThread()) {
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded() && AdRewardHelper.canShowAd();
        }
        return rewardedVideoAd != null && adLoaded && AdRewardHelper.canShowAd();
    }

    @Override
    public void load(LoadCallback listener) {
        if (placement == null) {
            return;
        }
        if (TextUtils.isEmpty(placement.adUnitId)) {
            LogHelper.w("AdmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // The callback is stored before the loading check. A call made while a load is pending
        // replaces the callback, and that pending load then reports to the new one.
        this.adapterListener = listener;
        if (loading) {
            return;
        }
        final AdRequest adRequest;
        Bundle extra = new Bundle();
        extra.putBoolean("_noRefresh", true);
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)) {
            //未接受隐私信息时请求非个性化广告
            extra.putString("npa", "1");
        }
        adRequest = new AdRequest.Builder().
                addNetworkExtrasBundle(AdMobAdapter.class, extra).
                build();
        // Both flags are set before posting to the main thread. isReady therefore stays false and
        // a second load returns early, even before the posted task runs.
        adLoaded = false;
        loading = true;
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Any throwable in the main-thread task clears loading and is reported as a load
                // error, so the caller is not left waiting.
                try {
                    if (!TextUtils.isEmpty(placement.appId)) {
                        MobileAds.initialize(UPAdsSdk.getContext(), placement.appId);
                    }
                    // The SDK object is fetched once and then reused. The listener is attached
                    // again on every load.
                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(UPAdsSdk.getContext());
                    }
                    rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                    AdmobRewardVideoAdapter.super.recordLoadStart();
                    rewardedVideoAd.loadAd(placement.adUnitId, adRequest);
                } catch (Throwable e) {
                    loading = false;
                    if (null != adapterListener) {
                        adapterListener.onError(placement.getKey(), "AdmobRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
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
        // If the ad is not ready, nothing happens and no callback fires.
        if (isReady()) {
            // recordShowStart runs before the SDK's show call.
            recordShowStart();
            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean hasExtra() {
        return getExtra() != null;
    }
}
