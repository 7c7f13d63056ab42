package com.up.ads.strings;

import java.lang.reflect.Field;

/**
 * The ad SDK's string table: preference keys, JSON keys, event names, directory names and the
 * platform names of the networks that {@code AdPlatform} does not list.
 */
public class StringConstants {

    // A/B test config: preference keys, JSON keys of the server's answer, events
    public static final String KEY_ABT_CONFIG = "abt_config";
    public static final String KEY_ABT_CONFIG_FALLBACK = "abt_config_fallback";
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_TTL = "ttl";
    public static final String EVENT_ABT_PRIMARY = "_NEW_ABT_E";
    public static final String EVENT_ABT_FALLBACK = "_NEW_ABT_E_FALLBACK";
    public static final String EVENT_ABT_MISSING = "_NEW_ABT_E_MISSING";

    // IP location: the service path, the query key and value naming the caller's side, the JSON
    // object and field of the answer, the home country code, and a log label
    public static final String ENDPOINT_OVERSEAS = "/get_country_code";
    public static final String ENDPOINT_DOMESTIC = "/get_country_code";
    public static final String KEY_OVERSEAS = "side";
    public static final String KEY_DOMESTIC = "side";
    public static final String TAG_OVERSEAS = "overseas";
    public static final String TAG_DOMESTIC = "domestic";
    public static final String FIELD_OVERSEAS = "data";
    public static final String FIELD_DOMESTIC = "data";
    public static final String NAME_OVERSEAS = "country_code";
    public static final String NAME_DOMESTIC = "country_code";
    public static final String VALUE_OVERSEAS = "CN";
    public static final String VALUE_DOMESTIC = "CN";
    public static final String LABEL_OVERSEAS = "ip location (overseas)";
    public static final String LABEL_DOMESTIC = "ip location (domestic)";

    // Loader events and their parameters
    public static final String EVENT_AD_REQUEST = "_NEW_AD_REQUEST";
    public static final String EVENT_LOAD_SUCCESS = "_NEW_AD_LOAD_SUCCESS";
    public static final String EVENT_LOAD_FAIL = "_NEW_AD_LOAD_FAIL";
    public static final String KEY_AD_UNIT = "__ad_unit";
    public static final String KEY_PLATFORM = "__platform";
    public static final String KEY_ADAPTER_INFO = "__adapter_info";
    public static final String KEY_LOAD_DURATION = "__load_duration";
    public static final String KEY_AD_SOURCE = "__ad_source";
    public static final String KEY_PLACEMENT = "__placement";
    public static final String KEY_PLACEMENT_ID = "__placement_id";
    public static final String KEY_REQUEST_ID = "__request_id";

    // Resource storage and downloads
    public static final String BASE_DIR_NAME = "upads";
    public static final String CACHE_DIR_NAME = "cache";
    public static final String DOWNLOAD_DIR_NAME = "download";
    public static final String UNZIP_DIR_NAME = "unzip";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String DOWNLOAD_FILE_PREFIX = "res_";
    public static final String DOWNLOAD_FILE_SUFFIX = ".tmp";
    public static final String PREF_RES_URL_KEY = "res_url";
    public static final String EVENT_DOWNLOAD_START = "_NEW_RES_DOWNLOAD_START";
    public static final String EVENT_DOWNLOAD_SUCCESS = "_NEW_RES_DOWNLOAD_SUCCESS";
    public static final String EVENT_DOWNLOAD_FAIL = "_NEW_RES_DOWNLOAD_FAIL";

    // Platform names of the networks that AdPlatform does not list
    public static final String BAIDU = "baidu";
    public static final String BAIDU_NAME = "baidu";
    public static final String BAIDU_TYPE = "baidu";
    public static final String PLATFORM_BAIDU = "baidu";
    public static final String GDT = "gdt";
    public static final String GDT_NAME = "gdt";
    public static final String TYPE_GDT = "gdt";
    public static final String PLATFORM_GDT = "gdt";
    public static final String MINTEGRAL = "mintegral";
    public static final String ONEWAY = "oneway";
    public static final String ONEWAY_NAME = "oneway";
    public static final String SIGMOB = "sigmob";
    public static final String SIGMOB_NAME = "sigmob";
    public static final String SIGMOB_TYPE = "sigmob";
    public static final String TT = "toutiao";
    public static final String TT_TYPE = "toutiao";
    public static final String TOUTIAO_NAME = "toutiao";
    public static final String TYPE_TT_VIDEO = "toutiao";
    // The networks whose load key is the platform name and one of the entry's ids
    public static final String PLATFORM_SUB_ID_KEYED = "mintegral";
    public static final String PLATFORM_EXTRA_ID_KEYED = "oneway";
    public static final String PLATFORM_INTERSTITIAL_EXTRA_ID_KEYED = "sigmob";
    public static final String PLATFORM_INSTANCE_ID_KEYED = "toutiao";
    public static final String PLATFORM_VUNGLE_ID_KEYED = "baidu";
    public static final String PLATFORM_UNKEYED_REWARD = "sigmob";

    /** True when no entry of the table is empty. */
    public static boolean areStringsValid() {
        try {
            for (Field field : StringConstants.class.getFields()) {
                if (field.getType() == String.class && ((String) field.get(null)).isEmpty()) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
