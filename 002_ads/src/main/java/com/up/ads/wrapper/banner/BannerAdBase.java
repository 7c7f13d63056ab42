package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.up.ads.adapter.banner.BannerAdapter;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.factory.AdapterFactory;
import com.up.ads.adapter.factory.AdapterListener;
import com.up.ads.adapter.platform.PlacementConfig;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.adconfig.BannerAdConfig;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner placement: tries its networks in turn until one loads (a network that has not answered
 * within the placement's timeout counts as failed), shows that network's view in the banner's view,
 * loads again at the placement's refresh interval and tells the listener of loads and clicks.
 */
public class BannerAdBase {

    private final Context context;
    private final String placementId;
    private final FrameLayout view;
    private UPBannerAdListener listener;
    private List<BannerAdapter> adapters;
    // the network whose answer is awaited, and its timeout
    private BannerAdapter waiting;
    private Runnable timeout;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    private final AdapterListener clicks = new AdapterListener() {
        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onClicked();
            }
        }
    };

    public BannerAdBase(Activity activity, String placementId) {
        this((Context) activity, placementId);
    }

    public BannerAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.view = new FrameLayout(context);
    }

    protected AdType getAdType() {
        return AdType.BANNER;
    }

    public void setUpBannerAdListener(UPBannerAdListener listener) {
        this.listener = listener;
    }

    /** The view the game adds to its layout; it shows the network that loaded last. */
    public View getView() {
        return view;
    }

    /** Loads the placement's networks in turn, from the first; the listener hears the result. */
    public void load() {
        ThreadHelper.removeFromMain(refresh);
        BannerAdConfig config = AdConfigManager.getInstance().getBannerConfigs().get(placementId);
        if (config == null) {
            if (listener != null) {
                listener.onLoadFailed(placementId);
            }
            return;
        }
        if (adapters == null) {
            adapters = new ArrayList<>();
            for (PlacementConfig entry : config.getAdapters()) {
                BannerAdapter adapter = AdapterFactory.createAdapter(context, entry.platformName);
                if (adapter != null) {
                    adapter.setAdType(getAdType());
                    adapter.setPlacement(entry);
                    adapter.setListener(clicks);
                    adapters.add(adapter);
                }
            }
        }
        loadFrom(config, 0);
    }

    private void loadFrom(final BannerAdConfig config, final int index) {
        ThreadHelper.removeFromMain(timeout);
        if (index == adapters.size()) {
            waiting = null;
            if (listener != null) {
                listener.onLoadFailed(placementId);
            }
            ThreadHelper.runOnMainDelayed(refresh, config.getSortIndex() * 1000L);
            return;
        }
        final BannerAdapter adapter = adapters.get(index);
        waiting = adapter;
        timeout = new Runnable() {
            @Override
            public void run() {
                if (waiting == adapter) {
                    LogHelper.w(adapter.getAdapterName() + " banner timed out");
                    loadFrom(config, index + 1);
                }
            }
        };
        ThreadHelper.runOnMainDelayed(timeout, config.getTimeout() * 1000L);
        adapter.load(new AdCallback() {
            @Override
            public void onLoaded() {
                if (waiting != adapter) {
                    return;
                }
                waiting = null;
                ThreadHelper.removeFromMain(timeout);
                view.removeAllViews();
                view.addView(adapter.getView());
                if (listener != null) {
                    listener.onLoadSuccessed(placementId);
                }
                ThreadHelper.runOnMainDelayed(refresh, config.getSortIndex() * 1000L);
            }

            @Override
            public void onFailed(String message) {
                if (waiting == adapter) {
                    LogHelper.w(message);
                    loadFrom(config, index + 1);
                }
            }
        });
    }

    /** Stops the refresh, destroys the networks' views and takes the banner off the game's layout. */
    public void destroy() {
        waiting = null;
        ThreadHelper.removeFromMain(timeout);
        ThreadHelper.removeFromMain(refresh);
        if (adapters != null) {
            for (BannerAdapter adapter : adapters) {
                adapter.destroy();
            }
            adapters = null;
        }
        view.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
