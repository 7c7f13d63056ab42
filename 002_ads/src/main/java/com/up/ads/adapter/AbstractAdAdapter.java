/*
 * Base class for ad adapters that keeps per-instance load bookkeeping (load time, load state,
 * placement, request id) and a static set of request ids already confirmed as loaded, shared by
 * all adapters. isLoadValid combines the load timestamp, the placement's timeoutMillis and the
 * subclass's isReady. startSpiderCheck runs on the IO pool: it makes sure a request id exists,
 * reports an immediate load if that id is already cached, and otherwise sends a parameter map to
 * AdConfigManager.notifyAdCheck, whose callbacks pass the result to every registered
 * AdLoadListener. Several public methods are empty or default hooks that subclasses override.
 */
package com.up.ads.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.AdAdapter;
import com.up.ads.UPAdsSdk;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.adapter.platform.AdPlatform;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.listener.SpiderListener;
import com.up.ads.manager.settings.SpiderSettings;
import com.up.ads.tool.utils.StringUtils;
import com.up.ads.tool.analytics.HolaWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractAdAdapter implements AdAdapter {

    /**
     * Millisecond timestamp of the last successful load; 0 means no usable load, which isLoadValid
     * rejects and recordShowStart restores.
     */
    protected long loadTime;
    /**
     * Stored by setConfig; nothing in this class reads it.
     */
    protected AdEventListener config;

    /**
     * Key into loadedRequests and the middle part of the "fn" parameter; startSpiderCheck creates
     * it when it is empty.
     */
    private String requestId;
    protected int loadState;
    protected com.up.ads.adapter.platform.PlacementConfig placement;

    /**
     * Listeners that receive check results; addListener keeps entries unique, and the list is
     * iterated from the IO-pool task and from the SpiderListener callbacks.
     */
    protected ArrayList<AdLoadListener> listeners = new ArrayList();

    /**
     * Shared by every adapter instance: keys are request ids confirmed by a successful check,
     * values are always empty strings, so the map works as a concurrent set; entries are only ever
     * added here.
     */
    private static Map<String, String> loadedRequests = new ConcurrentHashMap<String, String>();

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setPlacement(com.up.ads.adapter.platform.PlacementConfig placement) {
        this.placement = placement;
    }

    public com.up.ads.adapter.platform.PlacementConfig getPlacement() {
        return this.placement;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Replaces any previous id with the MD5 of a fresh random UUID, so every call yields a new id.
     */
    public void generateRequestId() {
        requestId = StringUtils.getMd5Value(UUID.randomUUID().toString());
    }

    public int getLoadState() {
        return this.loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setConfig(AdEventListener config) {
        this.config = config;
    }

    /**
     * Passes only when a load was recorded, its age is below placement.timeoutMillis and the
     * subclass reports isReady; e.g. loaded 10 000 ms ago with a timeout of 30 000 passes the age
     * test, while loadTime 0 fails at once without reading placement. A nonzero loadTime requires
     * placement to be set.
     */
    public boolean isLoadValid() {
        return loadTime != 0 && (System.currentTimeMillis() - loadTime) < this.placement.timeoutMillis && isReady();
    }

    /**
     * The contains check uses equals, so the same listener is never registered twice.
     */
    public void addListener(AdLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Object getExtra() {
        return null;
    }

    /**
     * Returns at once; results arrive only through the listeners. extra is sent unchanged as
     * "aoo". Any Throwable inside the task is swallowed, so a failure ends the task without a
     * listener call.
     */
    public void startSpiderCheck(final Object extra) {
        ThreadHelper.runOnIoPool(new Runnable() {
            public void run() {
                try {
                    AdConfigManager adConfigManager = AdConfigManager.getInstance();
                    Context context = UPAdsSdk.getContext();
                    // Only interstitials with interstitialCheckEnabled and rewarded videos with
                    // rewardVideoCheckEnabled get past this gate; every other ad type returns
                    // here.
                    boolean openSpiderCheck = (getAdType().equals(AdType.INTERSTITIAL) && adConfigManager.interstitialCheckEnabled) || (getAdType().equals(AdType.REWARDVIDEO) && adConfigManager.rewardVideoCheckEnabled);
                    if (context == null || adConfigManager == null || !openSpiderCheck) {
                        return;
                    }
                    if (!SpiderSettings.isEnabled()) return;

                    // The id is kept between calls, so repeating the check for the same request
                    // hits the cache below.
                    if (TextUtils.isEmpty(getRequestId())) {
                        generateRequestId();
                    }

                    // A request that already passed the check is reported as loaded right away.
                    if (loadedRequests.containsKey(getRequestId())) {
                        for (AdLoadListener listener : listeners) {
                            if (listener != null) {
                                listener.onLoaded(getRequestId(), AbstractAdAdapter.this);
                            }
                        }
                        return;
                    } else {
                        // With no user id yet, waits 500 ms once on this IO thread; the id is read
                        // again for "fn" whether or not it has appeared by then.
                        if (TextUtils.isEmpty(HolaWrapper.getUserId())) {
                            Thread.sleep(500);
                        }

                        // An empty check id for this platform ends the task without any listener
                        // call.
                        String spiderScripts = adConfigManager.getAdSdkCheckId(getType());
                        if (!TextUtils.isEmpty(spiderScripts)) {
                            Map<String, Object> params = new HashMap<String, Object>(4);
                            // "at" encodes the ad type: 2 for interstitial, 4 for rewarded video,
                            // 1 for banner or rectangle; other types leave it unset.
                            switch (getAdType()) {
                                case INTERSTITIAL:
                                    params.put("at", 2);
                                    break;
                                case REWARDVIDEO:
                                    params.put("at", 4);
                                    break;
                                case RECTANGLE:
                                case BANNER:
                                    params.put("at", 1);
                                    break;
                                default:
                                    break;
                            }
                            params.put("aoo", extra);
                            // Joins user id, request id and product id with underscores, e.g.
                            // u1_abc_p9; the callbacks take the text between the first and the
                            // last underscore as the request id, which holds only while neither
                            // outer part contains an underscore.
                            params.put("fn", HolaWrapper.getUserId() + "_" + getRequestId() + "_" + HolaWrapper.getProductId(context));
                            params.put("nm", spiderScripts);
                            // Vungle checks also carry the placement's instanceId as "vp".
                            if (getType().equals(AdPlatform.VUNGLE.getValue())) {
                                params.put("vp", placement.instanceId);
                            }

                            adConfigManager.notifyAdCheck(params, new SpiderListener() {
                                @Override
                                public void onSuccess(String message) {
                                    if (!TextUtils.isEmpty(message)) {
                                        for (AdLoadListener listener : listeners) {
                                            if (listener != null) {
                                                // The request id sits between the first and the last underscore.
                                                String requestId = message.substring(message.indexOf("_") + 1, message.lastIndexOf("_"));
                                                // Caching the id lets a later startSpiderCheck for
                                                // it answer at once; the put repeats for each
                                                // listener but has the same effect each time.
                                                loadedRequests.put(requestId, "");
                                                listener.onLoaded(requestId, AbstractAdAdapter.this);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(String message) {
                                    if (!TextUtils.isEmpty(message)) {
                                        for (AdLoadListener listener : listeners) {
                                            if (listener != null) {
                                                // Failures are not cached, so a later call for the
                                                // same id runs the check again.
                                                listener.onFailed(message.substring(message.indexOf("_") + 1, message.lastIndexOf("_")), AbstractAdAdapter.this);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Throwable err) {
                }
            }
        });
    }

    public void setVisible(boolean isVisible) {
    }

    /** The adapter's platform and the key of its entry, for logs and events. */
    public String getAdapterInfo() {
        // E.g. platform "admob" with key "k1" gives "admob/k1"; without a placement only the
        // platform is returned.
        return getType() + (placement == null ? "" : "/" + placement.getKey());
    }

    public boolean hasExtra() {
        // True exactly when a subclass overrides getExtra to return something non-null.
        return getExtra() != null;
    }

    public boolean isPreloadSupported() {
        return false;
    }

    public void startLoad() {
    }

    /** Bidding adapters take part in the auction before they load. */
    public void prepareAuction() {
    }

    public void onAuctionResult(boolean won) {
    }

    /** Marks the start of a show: the loaded ad is used up. */
    protected void recordShowStart() {
        // With loadTime back at 0, isLoadValid stays false until setLoadTime records a new load.
        loadTime = 0;
    }

    public boolean isBlocked() {
        return false;
    }

    public void release() {
    }
}
