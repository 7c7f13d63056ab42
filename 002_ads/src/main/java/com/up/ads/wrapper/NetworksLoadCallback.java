package com.up.ads.wrapper;

import com.up.ads.adapter.platform.PlacementConfig;
import com.up.ads.loader.LoadCallback;

/** Hears the networks of a parallel load: success at the first that loads, failure when all have failed. */
public abstract class NetworksLoadCallback implements LoadCallback<PlacementConfig> {

    private final int networks;
    private int failed;
    private boolean answered;

    protected NetworksLoadCallback(int networks) {
        this.networks = networks;
    }

    protected abstract void onLoaded();

    protected abstract void onFailed();

    @Override
    public void onLoaded(PlacementConfig adConfig) {
        if (!answered) {
            answered = true;
            onLoaded();
        }
    }

    @Override
    public void onError(PlacementConfig adConfig, String errorMsg) {
        if (++failed == networks && !answered) {
            answered = true;
            onFailed();
        }
    }

    @Override
    public void onProgress(PlacementConfig adConfig, double progress) {
    }
}
