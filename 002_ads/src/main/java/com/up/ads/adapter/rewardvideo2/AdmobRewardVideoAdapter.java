/*
 * Wraps the Google Mobile Ads rewarded video object for the adapter base, with one adapter per
 * process whose context is replaced on each getInstance call. load checks the placement and builds
 * the request on the caller's thread. It then posts to the main thread, which initialises the SDK,
 * attaches the listener and starts loading. The listener reports load results to the stored
 * callback and playback events to config. The fields loading and adLoaded are written by load and
 * by the listener, so isReady can answer off the main thread without querying the SDK.
 */
package com.up.ads.adapter.rewardvideo2;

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
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.helper.AdRewardHelper;

public class AdmobRewardVideoAdapter extends RewardVideoAdapterBase {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built adapter
     * to other threads.
     */
    private static volatile AdmobRewardVideoAdapter instance;
    /**
     * Created lazily inside the main-thread block of load and reused by every later load.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Only the most recent load's callback is kept, and the listener reports to it.
     */
    private LoadCallback callback;
    private Context context;

    /**
     * Set when the listener reports a load and cleared when a load starts, on open, on close and
     * on load failure; isReady reads it off the main thread.
     */
    private boolean adLoaded = false;
    /**
     * True from the start of load until the listener reports success or failure, or the load block
     * throws; while it is set, load only swaps the callback.
     */
    private boolean loading = false;

    private AdmobRewardVideoAdapter(Context mContext) {
        context = mContext;
    }

    public static AdmobRewardVideoAdapter getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AdmobRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new AdmobRewardVideoAdapter(mContext);
                }
            }
        }
        // The context passed last wins, even for an existing instance; load's privacy check and
        // destroy use it.
        instance.context = mContext;
        return instance;
    }

    @Override
    public Object getExtra() {
        return rewardedVideoAd;
    }

    @Override
    public boolean hasExtra() {
        // False until the first load has run its main-thread block and created the ad object.
        return getExtra() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.ADMOB.getValue();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        // Without a placement nothing is requested and the callback is never called.
        if (placement == null) return;
        if (TextUtils.isEmpty(placement.adUnitId)) {
            LogHelper.w("AdmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Stored before the in-flight check, so a load repeated while loading is answered when the
        // running request finishes.
        callback = loadCallback;
        if (loading) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("_noRefresh", true);//禁止刷新功能
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)) {
            //未同意隐私协议时请求非个性化广告
            bundle.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        final AdRequest request = builder.build();

        // Both flags are set before posting, so a second load that arrives before the main-thread
        // block runs is dropped.
        adLoaded = false;
        loading = true;
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty app id skips the initialise call but still loads by unit id.
                    if (!TextUtils.isEmpty(placement.appId)) {
                        MobileAds.initialize(UPAdsSdk.getContext(), placement.appId);
                    }
                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(UPAdsSdk.getContext());
                    }
                    // Attached on every load because the ad object is shared and reused.
                    rewardedVideoAd.setRewardedVideoAdListener(listener);
                    //记录开始请求日志
                    AdmobRewardVideoAdapter.super.recordLoadStart();
                    rewardedVideoAd.loadAd(placement.adUnitId, request);
                } catch (Throwable e) {
                    // Clearing loading lets the next load retry; adLoaded was already cleared
                    // before posting.
                    loading = false;
                    if (callback != null) {
                        callback.onError(placement.getKey(), "AdmobRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        //主线程直接查询SDK状态，其他线程使用回调记录的状态
        if (ThreadHelper.isMainThread()) {
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded() && AdRewardHelper.canShowAd();
        } else {
            // Off the main thread the listener's flag stands in for the SDK's loaded state; both
            // branches also require AdRewardHelper.canShowAd.
            return rewardedVideoAd != null && adLoaded && AdRewardHelper.canShowAd();
        }
    }

    @Override
    public void show() {
        // When not ready this does nothing, so no show is recorded and no event fires.
        if (isReady()) {
            recordShowStart();
            rewardedVideoAd.show();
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
        try {
            rewardedVideoAd.destroy(context);
        } catch (Throwable e) {
            //do nothing
        }
    }

    RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            // Load timing is recorded before the callback runs.
            AdmobRewardVideoAdapter.super.recordLoadEnd();
            adLoaded = true;
            loading = false;
            if (callback != null) {
                callback.onLoaded(placement.getKey());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            LogHelper.d("Video opened callback from " + getType());
            // Cleared on open, so a shown ad does not read as ready off the main thread before the
            // next load.
            adLoaded = false;
            if (config != null) {
                config.onAdOpened();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            LogHelper.d("Video onRewarded callback from " + getType());
            if (config != null) {
                config.onAdRewarded();
            }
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
        public void onRewardedVideoAdLeftApplication() {
            LogHelper.d("Video clicked callback from " + getType());
            if (config != null) {
                config.onAdClicked();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // Both flags are cleared so isReady answers false and the next load can start a new
            // request.
            loading = false;
            adLoaded = false;
            if (callback != null) {
                callback.onError(placement.getKey(), "AdmobRewardVideoAdapter failed with code: " + errorCode);
            }
        }

        //广告开始
        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };
}
