package com.up.ads.adconfig;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.adapter.platform.AdapterConfig;
import com.up.ads.config.manager.ConfigListener;
import com.up.ads.frequency.FrequencyCap;
import com.up.ads.listener.SpiderListener;
import com.up.ads.manager.config.IAdSdkEventListener;
import com.up.ads.mediation.config.SdkConfig;
import com.up.ads.playable.PlayableAdRegistrar;
import com.up.ads.provider.AdProviderCache;
import com.up.ads.storage.ResourceDownloader;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.PrefsHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.wrapper.icon.IconAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the ad config from the SDK's server, parses it into the placement configs and the
 * global {@link SdkConfig}, and hands the check hooks on to the registered check library.
 * <p>
 * The config is JSON whose keys are the names of the config classes' fields and setters:
 * {@code {"logOpen", "bidding", "autoLoad", "remote", "interstitialCheck", "rewardVideoCheck",
 * "sdk": {SdkConfig setters, "assets": [AdapterConfig], "icons": [IconAd]},
 * "interstitial"|"rewardVideo"|"banner": [{"adUnitId", the placement's setters,
 * "frequency": {FrequencyCap setters, "ids": {..}}, "adapters": [adapter entries]}]}}.
 */
public class AdConfigManager {

    private static final String PREF_CONFIG = "ad_config";
    private static volatile AdConfigManager instance;

    public interface AffNameCallback {
        void onAffNameReady(List<String> affNames, int loadCount);
    }

    public boolean needRemote;
    public boolean needLoad;
    public boolean needRetry;
    public boolean biddingEnabled;
    public boolean interstitialCheckEnabled;
    public boolean rewardVideoCheckEnabled;
    public boolean loaded;

    private boolean logOpen;
    private int loadCount;
    private AffNameCallback affNameCallback;
    private final List<ConfigListener> configListeners = new ArrayList<>();
    private IAdSdkEventListener eventListener;
    private List<String> affNames = new ArrayList<>();
    private final Map<String, InterstitialAdConfig> interstitialConfigs = new LinkedHashMap<>();
    private final Map<String, RewardVideoAdConfig> rewardVideoConfigs = new LinkedHashMap<>();
    private final Map<String, BannerAdConfig> bannerConfigs = new LinkedHashMap<>();

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void setAffNameCallback(AffNameCallback callback) {
        this.affNameCallback = callback;
    }

    /** The listener hears the next config load, on the main thread. */
    public void addListener(ConfigListener listener) {
        configListeners.add(listener);
    }

    /** Adapters are loaded from the config's network names where the runtime can load code. */
    public boolean canLoadDexOpt() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /** Registers the check library and restores the last config, so ads work before the server answers. */
    public void init() {
        PlayableAdRegistrar.register();
        String cached = PrefsHelper.getString(UPAdsSdk.getContext(), PREF_CONFIG);
        if (!TextUtils.isEmpty(cached)) {
            try {
                parse(new JSONObject(cached));
            } catch (Exception e) {
                LogHelper.e("cached ad config is broken", e);
            }
        }
    }

    public void loadConfig() {
        final Context context = UPAdsSdk.getContext().getApplicationContext();
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = HttpClient.request("/config?package=" + context.getPackageName()
                            + "&foreign=" + UPAdsSdk.sIsIpForeign, null);
                    parse(new JSONObject(body));
                    PrefsHelper.putString(context, PREF_CONFIG, body);
                    needRetry = false;
                    loadCount++;
                } catch (Exception e) {
                    LogHelper.e("ad config load failed", e);
                    needRetry = true;
                    return;
                }
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        for (ConfigListener listener : configListeners) {
                            listener.onConfigLoaded();
                        }
                        configListeners.clear();
                        if (affNameCallback != null) {
                            affNameCallback.onAffNameReady(new ArrayList<>(affNames), loadCount);
                        }
                        if (needLoad) {
                            loadAdsManual();
                        }
                        ResourceDownloader.getInstance().refresh();
                    }
                });
            }
        });
    }

    private synchronized void parse(JSONObject json) throws Exception {
        logOpen = json.optBoolean("logOpen");
        biddingEnabled = json.optBoolean("bidding");
        needLoad = json.optBoolean("autoLoad");
        needRemote = json.optBoolean("remote");
        interstitialCheckEnabled = json.optBoolean("interstitialCheck");
        rewardVideoCheckEnabled = json.optBoolean("rewardVideoCheck");

        JSONObject sdk = json.optJSONObject("sdk");
        if (sdk != null) {
            SdkConfig sdkConfig = SdkConfig.getInstance();
            fill(sdkConfig, sdk);
            sdkConfig.setAdapters(list(sdk.optJSONArray("assets"), AdapterConfig.class));
            sdkConfig.setIcons(list(sdk.optJSONArray("icons"), IconAd.class));
        }
        List<String> names = new ArrayList<>();
        placements(json.optJSONArray("interstitial"), InterstitialAdConfig.class, interstitialConfigs, names);
        placements(json.optJSONArray("rewardVideo"), RewardVideoAdConfig.class, rewardVideoConfigs, names);
        placements(json.optJSONArray("banner"), BannerAdConfig.class, bannerConfigs, names);
        affNames = names;
    }

    private <T extends AdConfig2> void placements(JSONArray array, Class<T> type, Map<String, T> into,
                                                  List<String> names) throws Exception {
        into.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            T config = type.newInstance();
            fill(config, item);
            FrequencyCap cap = new FrequencyCap(config.getAdUnitId());
            JSONObject frequency = item.optJSONObject("frequency");
            if (frequency != null) {
                fill(cap, frequency);
                JSONObject ids = frequency.optJSONObject("ids");
                for (Iterator<String> keys = ids == null ? null : ids.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    cap.putId(key, ids.getString(key));
                }
            }
            config.setLevel(cap);
            JSONArray adapters = item.optJSONArray("adapters");
            for (int j = 0; adapters != null && j < adapters.length(); j++) {
                com.up.ads.adapter.platform.PlacementConfig adapter = new com.up.ads.adapter.platform.PlacementConfig(config.getAdType());
                fill(adapter, adapters.getJSONObject(j));
                config.getAdapters().add(adapter);
                if (!names.contains(adapter.platformName)) {
                    names.add(adapter.platformName);
                }
            }
            config.setReady(true);
            config.setLastUpdateTime(System.currentTimeMillis());
            into.put(config.getAdUnitId(), config);
        }
    }

    private static <T> ArrayList<T> list(JSONArray array, Class<T> type) throws Exception {
        ArrayList<T> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            T item = type.newInstance();
            fill(item, array.getJSONObject(i));
            items.add(item);
        }
        return items;
    }

    /** Sets each plain value of the JSON object on the public field or setter of the same name. */
    private static void fill(Object target, JSONObject json) throws JSONException, ReflectiveOperationException {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject || value instanceof JSONArray) {
                continue;
            }
            Field field = null;
            try {
                field = target.getClass().getField(key);
            } catch (NoSuchFieldException e) {
                // not a field: a setter below
            }
            if (field != null && !Modifier.isStatic(field.getModifiers())) {
                field.set(target, convert(value, field.getType()));
                continue;
            }
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                    method.invoke(target, convert(value, method.getParameterTypes()[0]));
                    break;
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == int.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class) {
            return ((Number) value).longValue();
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        return value;
    }

    public void bindAffNames(List<String> names) {
        for (String name : names) {
            if (eventListener != null) {
                eventListener.onAdSdkBindAff(name);
            }
        }
    }

    /** Loads what the start left undone: the config when its load failed, and the ads. */
    public void triggerOtherLoader() {
        if (needRetry) {
            loadConfig();
        } else if (needLoad) {
            loadAdsManual();
        }
    }

    public boolean isLogOpen() {
        return logOpen;
    }

    /** Preloads every interstitial and reward-video placement of the config. */
    public void loadAdsManual() {
        List<AdConfig2> configs = new ArrayList<>();
        synchronized (this) {
            configs.addAll(interstitialConfigs.values());
            configs.addAll(rewardVideoConfigs.values());
        }
        for (AdConfig2 config : configs) {
            AdProviderCache.getProvider(config).preload(UPAdsSdk.getContext());
        }
    }

    public synchronized Map<String, InterstitialAdConfig> getInterstitialConfigs() {
        return new LinkedHashMap<>(interstitialConfigs);
    }

    public synchronized Map<String, RewardVideoAdConfig> getRewardVideoConfigs() {
        return new LinkedHashMap<>(rewardVideoConfigs);
    }

    public synchronized Map<String, BannerAdConfig> getBannerConfigs() {
        return new LinkedHashMap<>(bannerConfigs);
    }

    public synchronized Collection<com.up.ads.adapter.platform.PlacementConfig> getInterstitialAdItems() {
        return items(interstitialConfigs.values());
    }

    public synchronized ArrayList<com.up.ads.adapter.platform.PlacementConfig> getRewardVideoAdItems() {
        return items(rewardVideoConfigs.values());
    }

    private static ArrayList<com.up.ads.adapter.platform.PlacementConfig> items(Collection<? extends AdConfig2> configs) {
        ArrayList<com.up.ads.adapter.platform.PlacementConfig> items = new ArrayList<>();
        for (AdConfig2 config : configs) {
            items.addAll(config.getAdapters());
        }
        return items;
    }

    public void setEventListener(IAdSdkEventListener listener) {
        this.eventListener = listener;
    }

    public String getAdSdkCheckId(String adapterType) {
        return eventListener == null ? null : eventListener.getAdSdkCheckId(adapterType);
    }

    public void notifyAdCheck(Map<String, Object> params, SpiderListener listener) {
        if (eventListener != null) {
            eventListener.onAdSdkCheck(params, listener);
        }
    }
}
