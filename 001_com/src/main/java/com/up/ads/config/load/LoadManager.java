/*
 * Coordinates ad loads per placement key across shared maps: adapters in flight, adapters whose
 * load finished, every adapter the factory has built, and keys whose last load failed. putAdToLoad
 * registers the caller's listener. It then answers from a ready adapter when it can, or starts one
 * load per key. The adapter's success, progress and error callbacks, plus a 60-second timeout,
 * pass the result on the worker thread to the listeners registered for that key. Analytics events
 * go out when a load starts, when it succeeds, and on the first failure since the last success.
 * setCachedAdEnabled and removeInvalidAdapters let other code pull keys back out of these maps.
 */
package com.up.ads.config.load;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.adapter.platform.PlacementConfig;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.adapter.platform.AdapterFactory;
import com.up.ads.loader.LoadCallback;
import com.up.ads.tool.LogHelper;
import com.up.ads.strings.StringConstants;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.debug.DebugFlags;
import com.up.ads.debug.AdLogger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告加载管理器
 */
public class LoadManager {

    /**
     * Adapters whose load has completed, by placement key. putAdToLoad answers a key here at once
     * while its adapter stays load-valid. The getter hands out this live map itself, so callers
     * see the shared state and can change it.
     */
    private Map<String, AbstractAdAdapter> loadedAdapters = new ConcurrentHashMap<String, AbstractAdAdapter>();
    public Map<String, AbstractAdAdapter> getLoadedAdapters() { return loadedAdapters; }
    public AbstractAdAdapter getLoadedAdapter(String key) { return loadedAdapters.get(key); }
    /**
     * Removes the key when it is absent or its adapter is no longer valid; an adapter whose
     * isValid() is true stays in the map.
     */
    public void removeLoadedAdapter(String key) {
        AbstractAdAdapter old = loadedAdapters.get(key);
        if (old != null) {
            if (old.isLoadValid()) {
                return;
            }
        }
        loadedAdapters.remove(key);
    }

    /**
     * Created lazily with double-checked locking. Volatile keeps another thread from seeing the
     * reference before construction has finished.
     */
    private static volatile LoadManager instance;
    public static LoadManager getInstance() {
        if (instance == null) {
            synchronized (LoadManager.class) {
                if (instance == null) {
                    instance = new LoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adapters with a load in flight. A key present here makes putAdToLoad either promote a valid
     * adapter or return without starting a second load.
     */
    private Map<String, AbstractAdAdapter> loadingAds = new ConcurrentHashMap<String, AbstractAdAdapter>();
    /**
     * Every adapter the factory has built, by key, so a later request reuses it instead of
     * creating another. No method in this class removes entries from it.
     */
    private Map<String, AbstractAdAdapter> cachedAds = new ConcurrentHashMap<String, AbstractAdAdapter>();
    /**
     * Latest entry per key; the delayed and timeout callbacks pass this one, not the entry of
     * each listener's own request.
     */
    private Map<String, PlacementConfig> adInfos = new ConcurrentHashMap<String, PlacementConfig>();
    /**
     * Keys whose latest load failed; only the presence of a key matters. It suppresses repeat fail
     * events until a success clears the key.
     */
    private Map<String, String> failedIds = new ConcurrentHashMap<String, String>();
    /**
     * Listeners waiting for each key. The success and error hand-offs remove the whole list, while
     * progress and the timeout only read it.
     */
    private Map<String, CopyOnWriteArrayList<LoadCallback>> callbacks =
            new ConcurrentHashMap<String, CopyOnWriteArrayList<LoadCallback>>();
    /**
     * The newest load's mark per key: the timeout of an earlier load for the key finds another and
     * does nothing.
     */
    private Map<String, Object> loadMarks = new ConcurrentHashMap<String, Object>();

    /**
     * Prefixes the event name by ad type so interstitial and reward video events are counted
     * apart. For example, an interstitial request with eventKey "x" yields "_NEW_IL_x". Any other
     * type, or a throw while reading the type, returns an empty string.
     */
    private String buildEventKey(com.up.ads.adconfig.AdConfig2 request, String eventKey) {
        try {
            if (request.getAdType() == AdType.INTERSTITIAL) {
                return "_NEW_IL_" + eventKey;
            }
            if (request.getAdType() == AdType.REWARDVIDEO) {
                return "_NEW_RDA_" + eventKey;
            }
        } catch (Throwable t) {
            //ignore
        }
        return "";
    }

    /**
     * A missing or empty list is replaced with a new one. A listener already present (by equals)
     * is not added twice. A key's listeners are dropped once a load's success or error is delivered
     * to them.
     */
    private void addCallback(String key, LoadCallback callback) {
        CopyOnWriteArrayList<LoadCallback> callbackList = callbacks.get(key);
        if (callbackList == null || callbackList.isEmpty()) {
            callbackList = new CopyOnWriteArrayList<LoadCallback>();
        }
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
        callbacks.put(key, callbackList);
    }

    /**
     * Fires 60 s after the load starts. If the key is still marked loading, the mark is dropped
     * and listeners get onLoaded when loadedAdapters holds the key, otherwise onError. The timer
     * is never cancelled; once the key has left loadingAds, or a later load has started, it does
     * nothing.
     */
    private void scheduleLoadTimeout(final String key) {
        // A fresh object per call, compared by identity in the timer, so each load gets its own
        // mark.
        final Object mark = new Object();
        loadMarks.put(key, mark);
        ThreadHelper.postToWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadMarks.get(key) != mark) {
                    return;
                }
                // If a success or error callback has already removed the key, the timeout stays
                // silent.
                if (loadingAds.containsKey(key)) {
                    loadingAds.remove(key);
                    // The list is only read, not removed, so these listeners stay registered and
                    // also receive a later success or error for the key.
                    CopyOnWriteArrayList<LoadCallback> list = callbacks.get(key);
                    if (list != null && !list.isEmpty()) {
                        // An adapter can sit in loadedAdapters while its key is still marked
                        // loading; in that case the timeout reports success rather than failure.
                        if (loadedAdapters.containsKey(key)) {
                            for (LoadCallback callback : list) {
                                callback.onLoaded(adInfos.get(key));
                            }
                        } else {
                            for (LoadCallback callback : list) {
                                callback.onError(adInfos.get(key), "adapter load time out");
                            }
                        }
                    }
                }
            }
        }, 60 * 1000);
    }

    /**
     * Serves a request for adInfo.getKey(), checking in order: loaded adapters, adapters still
     * loading, adapters created earlier, then a new adapter from the factory. The listener and
     * adInfo are registered first, so the next success or error delivered for the key, and a
     * timeout before it, reach this listener too.
     */
    public void putAdToLoad(final Context context, final com.up.ads.adconfig.AdConfig2 request, final PlacementConfig adInfo, final LoadCallback listener) {
        // Every throwable inside, including one thrown by a listener, is caught below and only
        // logged in debug. A caller gets no callback when the throw happens before one is reached.
        try {
            AbstractAdAdapter adapter = null;
            final String key = adInfo.getKey();
            addCallback(key, listener);
            adInfos.put(key, adInfo);
            // These locks only order concurrent putAdToLoad calls against each other. The adapter
            // callbacks and the timeout change the same maps without taking them.
            synchronized (loadedAdapters) {
                if (loadedAdapters.containsKey(key)) {
                    adapter = loadedAdapters.get(key);
                    // A present but no longer valid adapter is dropped, and the search falls
                    // through to the loading and cached maps.
                    if (adapter != null && adapter.isLoadValid()) {
                        if (adapter instanceof RewardVideoAdapterBase) {
                            ((RewardVideoAdapterBase)adapter).resetLoadDuration();
                        }
                        // The listener is answered synchronously on the caller's thread here,
                        // unlike load results, which arrive on the worker thread after a delay.
                        listener.onLoaded(adInfo);
                        if (DebugFlags.isDebug()) {
                            AdLogger.logInfo(
                                    request.getAdType() == AdType.REWARDVIDEO,
                                    request.getAdUnitId(),
                                    adInfo.adUnitId,
                                    key + " is exist in loaded adapter list, it is valid.",
                                    adapter.getAdapterInfo());
                        }
                        return;
                    } else {
                        loadedAdapters.remove(key);
                    }
                }
            }
            synchronized (loadingAds) {
                if (loadingAds.containsKey(key)) {
                    adapter = loadingAds.get(key);
                    // A loading adapter that already reports valid is moved to loadedAdapters
                    // here, without waiting for its own onLoaded callback.
                    if (adapter != null && adapter.isLoadValid()) {
                        adapter.generateRequestId();
                        loadedAdapters.put(key, adapter);
                        loadingAds.remove(key);
                        if (adapter instanceof RewardVideoAdapterBase) {
                            ((RewardVideoAdapterBase)adapter).resetLoadDuration();
                        }
                        listener.onLoaded(adInfo);
                        if (DebugFlags.isDebug()) {
                            AdLogger.logInfo(
                                    request.getAdType() == AdType.REWARDVIDEO,
                                    request.getAdUnitId(),
                                    adInfo.adUnitId,
                                    key + " is exist in loaded adapter list, it is valid.",
                                    adapter.getAdapterInfo());
                        }
                        return;
                    } else {
                        if (DebugFlags.isDebug()) {
                            AdLogger.logDebug(
                                    request.getAdType() == AdType.REWARDVIDEO,
                                    request.getAdUnitId(),
                                    adInfo.adUnitId,
                                    key + " is exist in loading adapter list, don't load again. mLoadingAds size:" + loadingAds.size(),
                                    adapter.getAdapterInfo());
                        }
                        // An invalid adapter that is still loading is left alone. No second load
                        // starts, and the listener waits for that load's callback or its timeout.
                        return;
                    }
                }
            }
            synchronized (cachedAds) {
                if (cachedAds.containsKey(key)) {
                    adapter = cachedAds.get(key);
                } else {
                    // This reset is needed because, after the loaded branch drops an invalid
                    // adapter, adapter still points to it. Without the reset the factory would be
                    // skipped and that dropped adapter reloaded.
                    adapter = null;
                }
                // A cached adapter that is not valid stays in adapter, so the factory is skipped
                // and that same adapter is loaded again below.
                if (adapter != null && adapter.isLoadValid()) {
                    adapter.generateRequestId();
                    loadedAdapters.put(key, adapter);
                    loadingAds.remove(key);
                    listener.onLoaded(adInfo);
                    if (DebugFlags.isDebug()) {
                        AdLogger.logInfo(
                                request.getAdType() == AdType.REWARDVIDEO,
                                request.getAdUnitId(),
                                adInfo.adUnitId,
                                key + " is exist in cached adapter list, so got it soon.",
                                adapter.getAdapterInfo());
                    }
                    return;
                }
            }
            if (adapter == null) {
                // The factory is chosen by ad type and builds the adapter for adInfo's platform
                // name, using the SDK-wide context.
                adapter = AdapterFactory.forAdType(request.getAdType()).createAdapter(UPAdsSdk.getContext(), adInfo.platformName);
                if (adapter == null) {
                    // A null adapter ends the request with an immediate error to this listener
                    // only. The key is never marked loading, so no timeout is scheduled.
                    listener.onError(adInfo, "adapter_factory_return_null");
                    if (DebugFlags.isDebug()) {
                        AdLogger.logError(
                                request.getAdType() == AdType.REWARDVIDEO,
                                request.getAdUnitId(),
                                adInfo.adUnitId,
                                "adapter_factory_return_null, maybe context:" + UPAdsSdk.getContext(),
                                "");
                    }
                    return;
                }
                // The adapter is stored under the same key, so the cached lookup in the next
                // request for this key finds it.
                cachedAds.put(adInfo.getKey(), adapter);
            }
            // The key is marked loading and the timeout armed before load() runs. A callback fired
            // synchronously from load() therefore still finds and removes the entry.
            adapter.setPlacement(adInfo);
            loadingAds.put(key, adapter);
            scheduleLoadTimeout(key);
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // If encoding throws, the catch below skips only the request event; the load still
                // starts.
                params.put(StringConstants.KEY_PLACEMENT_ID, URLEncoder.encode(adInfo.adUnitId, ApiKeys.CHARSET));
                params.put(StringConstants.KEY_PLATFORM, request.getAdUnitId());
                AnalyticsReporter.newInstance()
                        .setEventName(buildEventKey(request, StringConstants.EVENT_AD_REQUEST))
                        .addHashMapParams(params)
                        .reportNow();
            } catch (Throwable e) {
                //ignore
            }
            if (DebugFlags.isDebug()) {
                AdLogger.logDebug(
                        request.getAdType() == AdType.REWARDVIDEO,
                        request.getAdUnitId(),
                        adInfo.adUnitId,
                        "begin to load ad, the mLoadingAds size:" + loadingAds.size(),
                        adapter.getAdapterInfo());
            }
            // adKey in these callbacks is whatever the adapter passes, and callbacks, cachedAds
            // and adInfos are looked up by it. Listeners are reached only when it equals the
            // placement key.
            adapter.load(new LoadCallback<String>() {
                @Override
                public void onLoaded(final String adKey) {
                    loadingAds.remove(adKey);
                    AbstractAdAdapter adapter = cachedAds.get(adKey);
                    // With no cached adapter for adKey, the success is dropped: nothing is marked
                    // loaded and no listener is told here.
                    if (adapter == null) {
                        return;
                    }
                    adapter.generateRequestId();
                    adapter.setLoadTime(System.currentTimeMillis());
                    loadedAdapters.put(adKey, adapter);
                    // Clearing the failure mark lets the next failure for this key send a fail
                    // event again.
                    failedIds.remove(key);
                    try {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringConstants.KEY_PLACEMENT_ID, URLEncoder.encode(adInfo.adUnitId, ApiKeys.CHARSET));
                        params.put(StringConstants.KEY_PLATFORM, request.getAdUnitId());
                        params.put(StringConstants.KEY_ADAPTER_INFO, adapter.getAdapterInfo());
                        if (request.getAdType() == AdType.REWARDVIDEO) {
                            if (adapter instanceof RewardVideoAdapterBase) {
                                params.put(StringConstants.KEY_LOAD_DURATION, ((RewardVideoAdapterBase)adapter).getLoadDuration() + "");
                            }
                        }
                        AnalyticsReporter.newInstance()
                                .setEventName(buildEventKey(request, StringConstants.EVENT_LOAD_SUCCESS))
                                .addHashMapParams(params)
                                .reportNow();
                    } catch (Throwable e) {
                        //ignore
                    }
                    if (DebugFlags.isDebug()) {
                        AdLogger.logInfo(
                                request.getAdType() == AdType.REWARDVIDEO,
                                request.getAdUnitId(),
                                adInfo.adUnitId,
                                "load success, callback.onLoaded() will runOnWorkThread after 150 ms.",
                                adapter.getAdapterInfo());
                    }
                    // Listeners are told 150 ms later on the worker thread, each receiving the
                    // latest adInfo stored for the key. Removing the list means later requests
                    // start a new one.
                    ThreadHelper.postToWorkerDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<LoadCallback> list = callbacks.remove(adKey);
                                if (list != null && !list.isEmpty()) {
                                    for (LoadCallback callback : list) {
                                        callback.onLoaded(adInfos.get(adKey));
                                    }
                                }
                            } catch (Throwable t) {
                                if (DebugFlags.isDebug()) {
                                    AdLogger.logError(
                                            request.getAdType() == AdType.REWARDVIDEO,
                                            request.getAdUnitId(),
                                            adInfo.adUnitId,
                                            "after load success, callback.onLoaded() runOnWorkThread exception:" + t,
                                            null);
                                }
                            }
                        }
                    }, 150);
                }
                @Override
                public void onProgress(final String adKey, final double progress) {
                    // Progress is forwarded at once on the worker thread. The list is read, not
                    // removed, so the listeners still get the final result.
                    ThreadHelper.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<LoadCallback> list = callbacks.get(adKey);
                                if (list != null && !list.isEmpty()) {
                                    for (LoadCallback callback : list) {
                                        callback.onProgress(adInfos.get(adKey), progress);
                                    }
                                }
                            } catch (Throwable t) {
                                //ignore
                            }
                        }
                    });
                }
                @Override
                public void onError(final String adKey, final String message) {
                    LogHelper.w("LoadManager LoadCallback: " + key + " onError，加载失败\n失败信息: " + message);
                    loadingAds.remove(adKey);
                    try {
                        // Only the first failure since the last success sends a fail event. For
                        // example, fail, fail, success, fail on one key sends two.
                        if (!failedIds.containsKey(key)) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(StringConstants.KEY_PLACEMENT_ID, URLEncoder.encode(adInfo.adUnitId, ApiKeys.CHARSET));
                            params.put(StringConstants.KEY_PLATFORM, request.getAdUnitId());
                            AnalyticsReporter.newInstance()
                                    .setEventName(buildEventKey(request, StringConstants.EVENT_LOAD_FAIL))
                                    .addHashMapParams(params)
                                    .reportNow();
                        }
                        // The key is marked inside the try. If encoding throws on a first failure,
                        // the key stays unmarked and the next failure tries to report again.
                        failedIds.put(key, "");
                    } catch (Throwable e) {
                        //ignore
                    }
                    if (DebugFlags.isDebug()) {
                        AdLogger.logError(
                                request.getAdType() == AdType.REWARDVIDEO,
                                request.getAdUnitId(),
                                adInfo.adUnitId,
                                "load fail, message: " + message + ", callback.onError() will runOnWorkThread after 150 ms.",
                                null);
                    }
                    // Errors reach listeners 250 ms later on the worker thread. The list is
                    // removed, so a retry starts with a fresh set of listeners.
                    ThreadHelper.postToWorkerDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<LoadCallback> list = callbacks.remove(adKey);
                                if (list != null && !list.isEmpty()) {
                                    for (LoadCallback callback : list) {
                                        callback.onError(adInfos.get(adKey), message);
                                    }
                                }
                            } catch (Throwable t) {
                                if (DebugFlags.isDebug()) {
                                    AdLogger.logError(
                                            request.getAdType() == AdType.REWARDVIDEO,
                                            request.getAdUnitId(),
                                            adInfo.adUnitId,
                                            "after load fail, callback.onError() runOnWorkThread exception:" + t,
                                            null);
                                }
                            }
                        }
                    }, 250);
                }
            });
        } catch (Throwable t) {
            if (DebugFlags.isDebug()) {
                AdLogger.logError(
                        request.getAdType() == AdType.REWARDVIDEO,
                        request.getAdUnitId(),
                        adInfo.adUnitId,
                        "putAdToLoad() has an exception:" + t,
                        null);
            }
        }
    }

    /**
     * Toggles the cached adapter's visibility. Disabling also drops the loading mark, so the
     * pending timeout for the key does nothing and the next putAdToLoad goes on to the cached
     * branch. A key with no cached adapter still loses its loading mark when disabled.
     */
    public void setCachedAdEnabled(String key, boolean enabled) {
        AbstractAdAdapter adapter = cachedAds.get(key);
        if (adapter != null) {
            adapter.setVisible(enabled);
        }
        if (!enabled) {
            loadingAds.remove(key);
        }
    }

    /**
     * retainAll keeps the reward video entries that are also found, by equals, in the interstitial
     * list. The keys of those entries are then dropped from loadingAds and loadedAdapters.
     * cachedAds keeps its adapters, so a later request can still reuse them from there.
     */
    public void removeInvalidAdapters() {
        ArrayList<PlacementConfig> list = AdConfigManager.getInstance().getRewardVideoAdItems();
        // Keeps the invalid entries (the list is a new copy), whose adapters are then dropped.
        list.retainAll(AdConfigManager.getInstance().getInterstitialAdItems());
        for (PlacementConfig adInfo : list) {
            if (loadingAds != null && !loadingAds.isEmpty()) {
                loadingAds.remove(adInfo.getKey());
            }
            if (loadedAdapters != null && !loadedAdapters.isEmpty()) {
                loadedAdapters.remove(adInfo.getKey());
            }
        }
    }
}
