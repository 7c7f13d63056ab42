/*
 * Keeps one shared AdProvider per ad type and ad unit. The first request makes it from the
 * config's load mode; every request, first or later, is attached to it before it is returned.
 */
package com.up.ads.provider;

import com.up.ads.adconfig.AdConfig2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdProviderCache {
    public static Map<String, AdProvider> providers = new ConcurrentHashMap<>();

    public static AdProvider getProvider(AdConfig2 config) {
        String key = buildKey(config);
        if (!providers.containsKey(key)) {
            AdProvider provider = createProvider(config.getLoadMode());
            // putIfAbsent keeps whichever provider another thread stored first, so the get below
            // returns the one shared instance.
            providers.putIfAbsent(key, provider);
        }
        AdProvider provider = providers.get(key);
        provider.attachRequest(config);
        return provider;
    }

    private static AdProvider createProvider(ProviderType type) {
        if (type == ProviderType.Parallel) {
            return new ParallelAdProvider();
        }
        return null;
    }

    private static String buildKey(AdConfig2 config) {
        // The key joins the ad type and the unit id with an underscore.
        return config.getAdType() + "_" + config.getAdUnitId();
    }

    public static enum ProviderType {
        Parallel
    }
}
