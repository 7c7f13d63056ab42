/*
 * Coordinates ad adapter loads per placement key. It reuses a valid loaded, in-flight or cached
 * adapter before making a new one through the adapter factory. Concurrent maps hold the shared
 * state: ready adapters, loads in flight, every adapter made per key, waiting listeners and the
 * newest placement config per key. putAdToLoad registers the caller's listener, then either
 * answers at once or starts a load whose result goes to every waiting listener after a short
 * delay. A one-minute timer per load ends loads that never report back.
 */
package com.up.ads.loader;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.adapter.platform.AdapterFactory;
import com.up.ads.adapter.rewardvideo2.RewardVideoAdapterBase;
import com.up.ads.adconfig.AdConfig2;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.debug.AdLogger;
import com.up.ads.debug.DebugFlags;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdLoadManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile AdLoadManager instance;

    /**
     * Adapters ready to show; each is checked with isLoadValid before reuse.
     */
    private Map<String, AbstractAdAdapter> loadedAds = new ConcurrentHashMap<>();
    /**
     * Loads in progress; a key here makes a second request wait rather than start another load.
     */
    private Map<String, AbstractAdAdapter> loadingAds = new ConcurrentHashMap<>();
    /**
     * Every adapter made per key, kept after its load so later requests reuse it instead of
     * calling the factory; the success handler also finds the adapter here.
     */
    private Map<String, AbstractAdAdapter> cachedAds = new ConcurrentHashMap<>();
    /**
     * Newest placement config per key, handed to listeners on success, failure, progress and
     * timeout.
     */
    private Map<String, com.up.ads.adapter.platform.PlacementConfig> adConfigs = new ConcurrentHashMap<>();
    /**
     * Used as a set: keys whose latest loads failed, so the load-fail event is reported once per
     * run of failures.
     */
    private Map<String, String> failedKeys = new ConcurrentHashMap<>();
    /**
     * Waiting listeners per key; a final result removes the list so each listener hears it once,
     * while progress and timeout leave it in place.
     */
    private Map<String, CopyOnWriteArrayList<LoadCallback>> callbacks = new ConcurrentHashMap<>();
    // The newest load's mark per key: the timeout of an earlier load for the key finds another and does nothing.
    private Map<String, Object> loadMarks = new ConcurrentHashMap<>();

    public static AdLoadManager getInstance() {
        if (instance == null) {
            synchronized (AdLoadManager.class) {
                if (instance == null) {
                    instance = new AdLoadManager();
                }
            }
        }
        return instance;
    }

    public void putAdToLoad(Context context, AdConfig2 config, final com.up.ads.adapter.platform.PlacementConfig adapterConfig, LoadCallback callback) {
        try {
            final String key = adapterConfig.getKey();
            // Registered before any lookup, so a load already in flight for this key also reports
            // to this listener.
            addCallback(key, callback);

            adConfigs.put(key, adapterConfig);

            AbstractAdAdapter ad;
            // Step one: a loaded adapter that still passes isLoadValid answers at once; a null or
            // invalid one is dropped so the steps below can reload it.
            synchronized (loadedAds) {
                if (loadedAds.containsKey(key)) {
                    ad = loadedAds.get(key);
                    if (ad == null || !ad.isLoadValid()) {
                        loadedAds.remove(key);
                    } else {
                        if (ad instanceof RewardVideoAdapterBase) {
                            ((RewardVideoAdapterBase) ad).resetLoadDuration();
                        }
                        callback.onLoaded(adapterConfig);
                        if (DebugFlags.isDebug()) {
                            AdLogger.logInfo(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, key + " is exist in loaded adapter list, it is valid.", ad.getAdapterInfo());
                        }
                        return;
                    }
                }
            }

            // Step two: a load for this key is in flight. If its adapter already reports valid, it
            // moves to loadedAds with a new request id and answers now; otherwise the method
            // returns and the listener registered above waits for that load.
            synchronized (loadingAds) {
                if (loadingAds.containsKey(key)) {
                    ad = loadingAds.get(key);
                    if (ad != null && ad.isLoadValid()) {
                        ad.generateRequestId();
                        loadedAds.put(key, ad);
                        loadingAds.remove(key);
                        if (ad instanceof RewardVideoAdapterBase) {
                            ((RewardVideoAdapterBase) ad).resetLoadDuration();
                        }
                        callback.onLoaded(adapterConfig);
                        if (DebugFlags.isDebug()) {
                            AdLogger.logInfo(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, key + " is exist in loaded adapter list, it is valid.", ad.getAdapterInfo());
                        }
                        return;
                    }

                    if (DebugFlags.isDebug()) {
                        AdLogger.logDebug(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, key + " is exist in loading adapter list, don't load again. mLoadingAds size:" + loadingAds.size(), ad.getAdapterInfo());
                    }
                    return;
                }
            }

            // Step three: an adapter kept from an earlier load that is still valid moves to
            // loadedAds and answers at once.
            synchronized (cachedAds) {
                if (cachedAds.containsKey(key)) {
                    ad = cachedAds.get(key);
                } else {
                    ad = null;
                }

                // An absent adapter leaves ad null for the factory below; a cached but invalid one
                // stays in ad and is reloaded, not replaced.
                if (ad == null || !ad.isLoadValid()) {
                } else {
                    ad.generateRequestId();
                    loadedAds.put(key, ad);
                    loadingAds.remove(key);
                    callback.onLoaded(adapterConfig);
                    if (DebugFlags.isDebug()) {
                        AdLogger.logInfo(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, key + " is exist in cached adapter list, so got it soon.", ad.getAdapterInfo());
                    }
                    return;
                }
            }

            // Only when no adapter exists for the key is one made for this ad type and platform
            // name; a null from the factory fails the listener with adapter_factory_return_null
            // and starts no load.
            if (ad == null) {
                ad = AdapterFactory.forAdType(config.getAdType()).createAdapter(UPAdsSdk.getContext(), adapterConfig.platformName);
                if (ad == null) {
                    callback.onError(adapterConfig, "adapter_factory_return_null");
                    if (DebugFlags.isDebug()) {
                        AdLogger.logError(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, "adapter_factory_return_null, maybe context:" + UPAdsSdk.getContext(), "");
                    }
                    return;
                } else {
                    cachedAds.put(adapterConfig.getKey(), ad);
                }
            }

            ad.setPlacement(adapterConfig);
            // Marked as loading before load() so a request arriving meanwhile waits on this load;
            // the timeout is then armed with a fresh mark for it.
            loadingAds.put(key, ad);

            scheduleTimeout(key);

            // Reports the request event; any failure, URL encoding included, is swallowed so
            // reporting never stops the load.
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put(StringConstants.KEY_AD_UNIT, URLEncoder.encode(adapterConfig.displayName, ApiKeys.ENCODING));
                map.put(StringConstants.KEY_PLATFORM, config.getAdUnitId());
                AnalyticsReporter.newInstance().setEventName(buildEventKey(config, StringConstants.EVENT_AD_REQUEST))
                        .addHashMapParams(map).reportNow();
            } catch (Throwable ign) {
            }

            if (DebugFlags.isDebug()) {
                AdLogger.logDebug(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, "begin to load ad, the mLoadingAds size:" + loadingAds.size(), ad.getAdapterInfo());
            }

            // 开始加载广告
            ad.load(new LoadCallback<String>() {

                @Override
                public void onLoaded(String adKey) {
                    // Taken out of loading first, so a timeout firing later finds no load in
                    // flight and does nothing.
                    loadingAds.remove(adKey);

                    AbstractAdAdapter abstractAdAdapter = cachedAds.get(adKey);
                    // The adapter comes from cachedAds by the reported key; if none is there, the
                    // success is dropped and no waiting listener is told.
                    if (abstractAdAdapter == null) {
                        return;
                    }

                    abstractAdAdapter.generateRequestId();
                    abstractAdAdapter.setLoadTime(System.currentTimeMillis());

                    loadedAds.put(adKey, abstractAdAdapter);
                    // A success ends the failure run, so the next failure reports a fresh
                    // load-fail event.
                    failedKeys.remove(key);

                    try {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(StringConstants.KEY_AD_UNIT, URLEncoder.encode(adapterConfig.displayName, ApiKeys.ENCODING));
                        map.put(StringConstants.KEY_PLATFORM, config.getAdUnitId());
                        map.put(StringConstants.KEY_ADAPTER_INFO, abstractAdAdapter.getAdapterInfo());
                        // Load duration is added only for reward-video configs whose adapter is a
                        // RewardVideoAdapterBase.
                        if (config.getAdType() ==
                                AdType.REWARDVIDEO) {
                            if (abstractAdAdapter instanceof RewardVideoAdapterBase) {
                                long loadDuration = ((RewardVideoAdapterBase) abstractAdAdapter).getLoadDuration();
                                map.put(StringConstants.KEY_LOAD_DURATION, "" + loadDuration);
                            }
                        }
                        AnalyticsReporter.newInstance().setEventName(buildEventKey(config, StringConstants.EVENT_LOAD_SUCCESS))
                                .addHashMapParams(map).reportNow();
                    } catch (Throwable ignore) {
                    }

                    if (DebugFlags.isDebug()) {
                        AdLogger.logInfo(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, "load success, callback.onLoaded() will runOnWorkThread after 150 ms.", abstractAdAdapter.getAdapterInfo());
                    }

                    // Listeners hear the success after 150 ms through ThreadHelper. Removing the
                    // list means each hears it once and a later request starts a new list; each
                    // gets the newest config stored for the key, not necessarily the one that
                    // began this load.
                    ThreadHelper.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<LoadCallback> list = callbacks.remove(adKey);
                                if (list != null && !list.isEmpty()) {
                                    // A listener that throws ends the loop for the rest; the
                                    // exception is logged only in debug builds.
                                    for (LoadCallback c : list) {
                                        c.onLoaded(adConfigs.get(adKey));
                                    }
                                }
                            } catch (Throwable e) {
                                if (DebugFlags.isDebug()) {
                                    AdLogger.logError(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, "after load success, callback.onLoaded() runOnWorkThread exception:" + e, null);
                                }
                            }
                        }
                    }, 150);
                }

                @Override
                public void onError(String adKey, String message) {
                    LogHelper.w("LoadManager LoadCallback: " + key + " onError，加载失败\n失败信息: " + message);

                    loadingAds.remove(adKey);

                    try {
                        // The load-fail event goes out only for the first failure in a row.
                        // Example: three failed loads then a success report one fail event, and
                        // the next failure reports again.
                        if (!failedKeys.containsKey(key)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put(StringConstants.KEY_AD_UNIT, URLEncoder.encode(adapterConfig.displayName, ApiKeys.ENCODING));
                            map.put(StringConstants.KEY_PLATFORM, config.getAdUnitId());
                            AnalyticsReporter.newInstance().setEventName(buildEventKey(config, StringConstants.EVENT_LOAD_FAIL))
                                    .addHashMapParams(map).reportNow();
                        }

                        failedKeys.put(key, "");
                    } catch (Throwable ign) {
                    }

                    if (DebugFlags.isDebug()) {
                        AdLogger.logError(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, "load fail, message: " + message + ", callback.onError() will runOnWorkThread after 150 ms.", null);
                    }

                    // Failures reach listeners after 250 ms, later than the 150 ms used for
                    // success; the list is removed in the same way.
                    ThreadHelper.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<LoadCallback> list = callbacks.remove(adKey);
                                if (list != null && !list.isEmpty()) {
                                    for (LoadCallback c : list) {
                                        c.onError(adConfigs.get(adKey), message);
                                    }
                                }
                            } catch (Throwable e) {
                                if (DebugFlags.isDebug()) {
                                    AdLogger.logError(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, "after load fail, callback.onError() runOnWorkThread exception:" + e, null);
                                }
                            }
                        }
                    }, 250);
                }

                @Override
                public void onProgress(final String adKey, final double progress) {
                    // Progress is posted to the worker and reads the list without removing it, so
                    // listeners stay registered for the final result; progress arriving after that
                    // result finds no list and is dropped.
                    ThreadHelper.postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<LoadCallback> list = callbacks.get(adKey);
                                if (list != null && !list.isEmpty()) {
                                    for (LoadCallback c : list) {
                                        c.onProgress(adConfigs.get(adKey), progress);
                                    }
                                }
                            } catch (Throwable e) {

                            }
                        }
                    });
                }
            });
        } catch (Throwable t) {
            // Any exception in this method stops here and is logged only in debug builds; the
            // listener may still be answered later by a load already in flight.
            if (DebugFlags.isDebug()) {
                AdLogger.logError(config.getAdType() == AdType.REWARDVIDEO, config.getAdUnitId(), adapterConfig.displayName, "putAdToLoad() has an exception:" + t, null);
            }
        }

    }

    // 添加回调
    private void addCallback(String key, LoadCallback callback) {
        // A missing or empty list is replaced by a new one, and a listener already in the list (by
        // equals) is not added twice.
        CopyOnWriteArrayList<LoadCallback> list = callbacks.get(key);
        if (list == null || list.isEmpty()) {
            list = new CopyOnWriteArrayList<>();
        }

        if (!list.contains(callback)) {
            list.add(callback);
        }

        callbacks.put(key, list);
    }


    // 设置加载超时的回调
    private void scheduleTimeout(final String key) {
        // A new mark per call: the delayed task below compares by identity, so an earlier timer
        // for the same key stops at the first check.
        final Object mark = new Object();
        loadMarks.put(key, mark);
        ThreadHelper.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadMarks.get(key) != mark) {
                    return;
                }
                // After 60000 ms, a key still loading is taken out of loadingAds. Waiting
                // listeners get onLoaded if loadedAds holds the key, otherwise onError with
                // "adapter load time out"; the list is read, not removed, so they stay registered.
                if (loadingAds.containsKey(key)) {
                    loadingAds.remove(key);

                    CopyOnWriteArrayList<LoadCallback> list = callbacks.get(key);

                    if (list != null && !list.isEmpty()) {
                        if (loadedAds.containsKey(key)) {
                            for (LoadCallback l : list) {
                                l.onLoaded(adConfigs.get(key));
                            }
                        } else {
                            for (LoadCallback l : list) {
                                l.onError(adConfigs.get(key), "adapter load time out");
                            }
                        }
                    }
                }
            }
        }, 60000);
    }

    /**
     * Returns the live map itself, so a caller's changes act on this manager's state.
     */
    public Map<String, AbstractAdAdapter> getLoadedAds() {
        return this.loadedAds;
    }

    public AbstractAdAdapter getLoadedAd(String key) {
        return loadedAds.get(key);
    }

    /**
     * Removes the entry only when the adapter is missing or no longer valid; a still-valid ad
     * stays loaded after the call.
     */
    public void removeLoadedAd(String key) {
        AbstractAdAdapter adAdapter = loadedAds.get(key);
        if (adAdapter != null && adAdapter.isLoadValid()) {
        } else {
            loadedAds.remove(key);
        }
    }

    /**
     * Hiding also drops the key from loadingAds, which frees it for a new load and makes its
     * pending timeout do nothing.
     */
    public void updateCachedAd(String key, boolean visible) {
        AbstractAdAdapter adAdapter = cachedAds.get(key);
        if (adAdapter != null) {
            adAdapter.setVisible(visible);
        }

        if (!visible) {
            loadingAds.remove(key);
        }
    }

    // 移除加载和已加载的广告
    public void clearStaleAds() {
        ArrayList<com.up.ads.adapter.platform.PlacementConfig> list = AdConfigManager.getInstance().getRewardVideoAdItems();
        // Reward-video placements, minus any equal to an interstitial placement, lose their keys
        // from loadingAds and loadedAds; cachedAds and the listeners are left as they are.
        list.removeAll(AdConfigManager.getInstance().getInterstitialAdItems());
        for (com.up.ads.adapter.platform.PlacementConfig p : list) {
            if (loadingAds != null && !loadingAds.isEmpty()) {
                loadingAds.remove(p.getKey());
            }

            if (loadedAds != null && !loadedAds.isEmpty()) {
                loadedAds.remove(p.getKey());
            }
        }
    }

    // 构建事件名称
    private String buildEventKey(AdConfig2 config, String eventName) {
        // Interstitial gives "_NEW_IL_" plus the name and reward video "_NEW_RDA_" plus the name,
        // e.g. X becomes "_NEW_IL_X"; any other type, or an exception, gives an empty string.
        try {
            if (config.getAdType() == AdType.INTERSTITIAL) {
                return "_NEW_IL_" + eventName;
            } else if (config.getAdType() == AdType.REWARDVIDEO) {
                return "_NEW_RDA_" + eventName;
            }
        } catch (Throwable ign) {
        }

        return "";
    }
}
