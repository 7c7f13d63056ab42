package com.up.ads.wrapper.video;

import android.app.Activity;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.AdEventListener;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.adconfig.RewardVideoAdConfig;
import com.up.ads.config.manager.ConfigListener;
import com.up.ads.frequency.AdDisplayGate;
import com.up.ads.provider.AdProviderCache;
import com.up.ads.provider.ParallelAdProvider;
import com.up.ads.wrapper.NetworksLoadCallback;

import java.util.Collection;

/**
 * Reward video over every reward-video placement of the config: all their networks load at once,
 * the first ready one is shown within its placement's frequency cap, and the listener hears what
 * happens, the reward included.
 */
public class RewardVideoAdBase {

    private UPRewardVideoAdListener listener;

    public RewardVideoAdBase(Activity activity) {
    }

    private static Collection<RewardVideoAdConfig> getConfigs() {
        return AdConfigManager.getInstance().getRewardVideoConfigs().values();
    }

    /** Loads every network once the config is there. */
    protected void preloadAd() {
        if (AdConfigManager.getInstance().loaded) {
            load(null);
            return;
        }
        AdConfigManager.getInstance().addListener(new ConfigListener() {
            @Override
            public void onConfigLoaded() {
                load(null);
            }
        });
    }

    public void setUpVideoAdListener(UPRewardVideoAdListener listener) {
        this.listener = listener;
    }

    /** The callback hears success at the first network that loads, failure when all have failed. */
    public void load(final UPRewardVideoLoadCallback callback) {
        Collection<RewardVideoAdConfig> configs = getConfigs();
        int count = 0;
        for (RewardVideoAdConfig config : configs) {
            count += config.getAdapters().size();
        }
        if (count == 0) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        NetworksLoadCallback loadCallback = new NetworksLoadCallback(count) {
            @Override
            protected void onLoaded() {
                if (callback != null) {
                    callback.onLoadSuccessed();
                }
            }

            @Override
            protected void onFailed() {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        };
        for (RewardVideoAdConfig config : configs) {
            ParallelAdProvider provider = (ParallelAdProvider) AdProviderCache.getProvider(config);
            provider.setLoadCallback(loadCallback);
            provider.preload(UPAdsSdk.getContext());
        }
    }

    private static AbstractAdAdapter readyAd(RewardVideoAdConfig config) {
        return (AbstractAdAdapter) AdProviderCache.getProvider(config).createAd(UPAdsSdk.getContext(), null, false);
    }

    public boolean isReady() {
        for (RewardVideoAdConfig config : getConfigs()) {
            if (readyAd(config) != null) {
                return true;
            }
        }
        return false;
    }

    /** Shows the first ready network's video, unless its placement's frequency cap refuses. */
    public void show() {
        for (RewardVideoAdConfig config : getConfigs()) {
            AbstractAdAdapter ad = readyAd(config);
            if (ad == null) {
                continue;
            }
            if (!AdDisplayGate.canShow(config)) {
                displayFailed("the frequency cap refuses the show");
                return;
            }
            AdDisplayGate.recordShown(config);
            ad.setConfig(new AdEventListener() {
                @Override
                public void onAdOpened() {
                    if (listener != null) {
                        listener.onDisplayed();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onClicked();
                    }
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpenFail(String message) {
                    displayFailed(message);
                }

                @Override
                public void onAdRewarded() {
                    if (listener != null) {
                        listener.onRewarded();
                    }
                }
            });
            ad.show();
            return;
        }
        displayFailed("no video is ready");
    }

    private void displayFailed(String message) {
        if (listener != null) {
            listener.onDisplayFailed(message);
        }
    }
}
