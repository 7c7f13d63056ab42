package com.up.ads.provider;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adconfig.AdConfig2;
import com.up.ads.loader.AdLoadManager;
import com.up.ads.loader.LoadCallback;

import java.util.HashSet;

/**
 * Loads every network of a placement at once through {@link AdLoadManager}; the ad to show is the
 * first loaded, ready one in the config's order.
 */
public class ParallelAdProvider implements AdProvider<AbstractAdAdapter> {

    private static final LoadCallback<com.up.ads.adapter.platform.PlacementConfig> NO_CALLBACK =
            new LoadCallback<com.up.ads.adapter.platform.PlacementConfig>() {
        @Override
        public void onLoaded(com.up.ads.adapter.platform.PlacementConfig adConfig) {
        }

        @Override
        public void onError(com.up.ads.adapter.platform.PlacementConfig adConfig, String errorMsg) {
        }

        @Override
        public void onProgress(com.up.ads.adapter.platform.PlacementConfig adConfig, double progress) {
        }
    };

    private AdConfig2 config;
    private LoadCallback<com.up.ads.adapter.platform.PlacementConfig> loadCallback = NO_CALLBACK;

    /** Hears each network's load result of the next preloads. */
    public void setLoadCallback(LoadCallback<com.up.ads.adapter.platform.PlacementConfig> callback) {
        this.loadCallback = callback;
    }

    @Override
    public AbstractAdAdapter createAd(Context context, String deviceId, boolean b) {
        for (com.up.ads.adapter.platform.PlacementConfig adapter : config.getAdapters()) {
            AbstractAdAdapter ad = AdLoadManager.getInstance().getLoadedAd(adapter.getKey());
            if (ad != null && ad.isReady()) {
                return ad;
            }
        }
        return null;
    }

    @Override
    public HashSet getAdKeys() {
        HashSet<String> keys = new HashSet<>();
        for (com.up.ads.adapter.platform.PlacementConfig adapter : config.getAdapters()) {
            keys.add(adapter.getKey());
        }
        return keys;
    }

    @Override
    public void preload(Context context) {
        for (com.up.ads.adapter.platform.PlacementConfig adapter : config.getAdapters()) {
            AdLoadManager.getInstance().putAdToLoad(context, config, adapter, loadCallback);
        }
    }

    @Override
    public void attachRequest(AdConfig2 config) {
        this.config = config;
    }

    @Override
    public void bindAdapter(AbstractAdAdapter adapter, String key) {
        AdLoadManager.getInstance().getLoadedAds().put(key, adapter);
    }

    @Override
    public void prepare(Context context) {
        preload(context);
    }
}
