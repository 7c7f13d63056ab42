/*
 * Builds and sends analytics events. Two static maps hold shared parameters: commonParams for user
 * and device identifiers, and globalParams for device properties, some collected only after
 * privacy acceptance. Each event is a new instance whose params start as a copy of commonParams
 * and can take globalParams and caller maps. The event is then logged through HolaWrapper. When
 * reporting is on, the event name is also sent from the work pool through an encoded, signed
 * request, retried up to three times with growing delays.
 */
package com.up.ads.uff3f.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UpBaseSdk;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.http.HttpSigner;
import com.up.ads.tool.http.UrlQuery;
import com.up.channel.ChannelConfig;
import com.up.ads.tool.analytics.HolaWrapper;
import com.up.channel.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    /**
     * Shared by every instance; each constructor refreshes it and then copies its entries.
     */
    public static final Map<String, String> commonParams = new ConcurrentHashMap<>();

    /**
     * Filled by collectDeviceParams and copied into an instance only through collectAllParams.
     */
    public static final Map<String, String> globalParams = new ConcurrentHashMap<>();

    /**
     * Per-event parameters; once sending starts, the payload is also stored here under
     * KEY_PAYLOAD.
     */
    private Map<String, String> params = new ConcurrentHashMap<>();
    private String eventName;

    /**
     * Shared by every send attempt of this instance, so the limit of three retries is per
     * instance, not per payload.
     */
    private int retryCount;


    /**
     * Identifiers are gathered first so the copy taken next holds current values.
     */
    private AnalyticsReporter() {
        AnalyticsReporter.collectCommonParams();
        addParams(AnalyticsReporter.commonParams);
    }


    /**
     * Each value goes through putCommonParam, which skips nulls, so a missing identifier leaves an
     * earlier value in place; a throw skips the remaining puts.
     */
    public static void collectCommonParams() {
        try {
            Context context = UpBaseSdk.getContext();
            putCommonParam(ApiKeys.KEY_DEVICE_ID, ContextHelper.getDeviceIdentifier(context));
            putCommonParam(ApiKeys.KEY_USER_ID, HolaWrapper.getUserId());
            putCommonParam(ApiKeys.KEY_OPEN_ID, HolaWrapper.getOpenId(context));
            putCommonParam(ApiKeys.KEY_AD_ID, ContextHelper.getAdId(context));
        } catch (Throwable e) {
        }
    }

    /** Turns on the sending of events to the server (reportNow). */
    public static void startReporting() {
        UpBaseSdk.setIsOpenReporting(true);
    }

    /**
     * Empty keys and null values are ignored, while an empty-string value is stored.
     */
    public static void putCommonParam(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                commonParams.put(key, value);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Removes exactly the eleven keys that collectDeviceParams sets only after privacy acceptance;
     * the ungated keys stay.
     */
    public static void clearEventParams() {
        try {
            globalParams.remove(ApiKeys.KEY_LANGUAGE);

            globalParams.remove(ApiKeys.KEY_CPU_ABI);

            globalParams.remove(ApiKeys.KEY_KERNEL_VERSION);

            globalParams.remove(ApiKeys.KEY_BUILD_ID);

            globalParams.remove(ApiKeys.KEY_SDK_VERSION_NAME);

            globalParams.remove(ApiKeys.KEY_APP_INFO);

            globalParams.remove(ApiKeys.KEY_ROOTED);

            globalParams.remove(ApiKeys.KEY_TOTAL_MEMORY);

            globalParams.remove(ApiKeys.KEY_CPU_COUNT);

            globalParams.remove(ApiKeys.KEY_STORAGE_SIZE);

            globalParams.remove(ApiKeys.KEY_LOCALE);
        } catch (Throwable e) {
        }
    }

    /**
     * Runs on the work pool, and the request is made only when the network is available. Any
     * outcome other than a JSON reply with code 200 leads to retrySend, including no network, an
     * empty reply or unparsable text. A null payload, or one containing either filter string,
     * returns at once with no retry.
     */
    private void sendWhenNetworkReady(final String payload) {
        ThreadHelper.runOnWorkPool(new Runnable() {
            @Override
            public void run() {
                boolean status = false;
                if (Util.isNetworkAvailable(UpBaseSdk.getContext())) {
                    // The do-while(false) lets break leave on success, while the early returns
                    // skip the retry entirely.
                    do {
                        if (payload != null) {
                            if (payload.contains(ApiKeys.URL_FILTER_1) || payload.contains(ApiKeys.URL_FILTER_2)) {
                                return;
                            }
                        } else {
                            return;
                        }
                        // The payload goes into the instance's own params, so it is sent together
                        // with every other parameter collected so far.
                        params.put(ApiKeys.KEY_PAYLOAD, payload);
                        String result = sendRequest(params);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.has(ApiKeys.RESPONSE_CODE_KEY)) {
                                    int code = json.optInt(ApiKeys.RESPONSE_CODE_KEY);
                                    if (code == 200) {
                                        status = true;
                                        break;
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                    } while (false);
                }
                if (!status) {
                    retrySend(payload);
                }
            }
        });
    }

    public static AnalyticsReporter newInstance() {
        return new AnalyticsReporter();
    }

    /**
     * The delay grows by attempt: attempt 1 waits 1*3*1000 = 3000 ms, attempt 2 waits 6000 ms and
     * attempt 3 waits 9000 ms; attempt 4 exceeds 3 and stops.
     */
    private void retrySend(String payload) {
        int attempt = ++retryCount;
        if (attempt > 3) {
            return;
        }
        // The retry is posted to the worker handler, and sendWhenNetworkReady then moves the send
        // back onto the work pool.
        ThreadHelper.postToWorkerDelayed(new Runnable() {
            @Override
            public void run() {
                sendWhenNetworkReady(payload);
            }
        }, attempt * 3 * 1000);
    }

    /**
     * Drops the entry filled from ContextHelper.getAdId and a stored preference; a later
     * collectCommonParams can put the entry back.
     */
    public static void clearUserIds() {
        try {
            Context context = UpBaseSdk.getContext();
            commonParams.remove(ApiKeys.KEY_AD_ID);
            PrefsHelper.remove(context, ApiKeys.PREF_KEY_CACHED_IDS);
        } catch (Throwable e) {
        }
    }

    /**
     * Logs the current event name and params locally; nothing is sent to the server from here.
     */
    private void logEvent(final String payload) {
        Context context = UpBaseSdk.getContext();
        if (context == null) {
            return;
        }
        try {
            HolaWrapper.logEventMap(this.eventName, params);
        } catch (Throwable t) {
        }
    }


    /**
     * The signing key joins the channel, the device ID and the app ID with two separators; if
     * either ID entry is absent, string concatenation inserts "null". The query string is encoded
     * by UpDecode before HttpSigner.sign, whose return value the caller parses as the server
     * reply; any error yields "".
     */
    private String sendRequest(Map<String, String> params) {
        String result = "";
        try {
            UrlQuery query = new UrlQuery().addParams(params);
            String key = ChannelConfig.getChannel() +
                    ApiKeys.SEPARATOR_A + commonParams.get(ApiKeys.KEY_DEVICE_ID) +
                    ApiKeys.SEPARATOR_B + commonParams.get(ApiKeys.KEY_APP_ID);
            String content = query.toString();
            final String payload = UpDecode.encodeTextForString(content, null);
            String oldSign = ContextHelper.getRequestSign(UpBaseSdk.getContext());
            result = HttpSigner.sign(key, payload, oldSign);
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Ungated keys are set on every call; the eleven gated ones are set only when privacy info has
     * been accepted, and values set earlier stay until clearEventParams removes them.
     */
    public static void collectDeviceParams() {
        try {
            Context context = UpBaseSdk.getContext();
            putGlobalParam(ApiKeys.KEY_PLATFORM, ApiKeys.VALUE_PLATFORM_ANDROID);
            putGlobalParam(ApiKeys.KEY_SDK_INT, ContextHelper.getSdkInt(context) + "");
            putGlobalParam(ApiKeys.KEY_MODEL, ContextHelper.getModelName(context));
            putGlobalParam(ApiKeys.KEY_MANUFACTURER, ContextHelper.getManufacturerName(context));
            putGlobalParam(ApiKeys.KEY_RESOLUTION, ContextHelper.getResolution(context));
            putGlobalParam(ApiKeys.KEY_DISPLAY_DENSITY, ContextHelper.getDisplayDensity(context));
            if (AccessPrivacyInfoManager.isPrivacyInfoAccepted(context)) {
                putGlobalParam(ApiKeys.KEY_LANGUAGE, ContextHelper.getLanguage(context));
                putGlobalParam(ApiKeys.KEY_CPU_ABI, ContextHelper.getCpuAbi());
                putGlobalParam(ApiKeys.KEY_KERNEL_VERSION, ContextHelper.getKernelVersion());
                putGlobalParam(ApiKeys.KEY_BUILD_ID, ContextHelper.getBuildId());
                putGlobalParam(ApiKeys.KEY_SDK_VERSION_NAME, ContextHelper.getSdkVersionName(context));
                putGlobalParam(ApiKeys.KEY_APP_INFO, ContextHelper.getAppInfo(context));
                putGlobalParam(ApiKeys.KEY_ROOTED, ContextHelper.isRooted(context) ? "1" : "0");
                putGlobalParam(ApiKeys.KEY_TOTAL_MEMORY, ContextHelper.getTotalMemory(context) + "");
                putGlobalParam(ApiKeys.KEY_CPU_COUNT, ContextHelper.getCpuCount() + "");
                putGlobalParam(ApiKeys.KEY_STORAGE_SIZE, ContextHelper.getStorageSize() + "");
                putGlobalParam(ApiKeys.KEY_LOCALE, ContextHelper.getLocaleTag());
            }
            putGlobalParam(ApiKeys.KEY_REGION, ContextHelper.getRegion(context));
            putGlobalParam(ApiKeys.KEY_SIM_STATE, ContextHelper.getSimState(context));
        } catch (Throwable e) {
        }
    }

    /**
     * Uses the same filter as putCommonParam: empty keys and null values are skipped.
     */
    public static void putGlobalParam(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                globalParams.put(key, value);
            }
        } catch (Throwable e) {
        }
    }

    public AnalyticsReporter setEventName(String name) {
        this.eventName = name;
        return this;
    }

    /**
     * Copies only entries with a non-empty key and a non-null value, overwriting any existing
     * value for the same key.
     */
    public AnalyticsReporter addHashMapParams(HashMap<String, String> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key) && params.get(key) != null) {
                    this.params.put(key, params.get(key));
                }
            }
        }
        return this;
    }

    /**
     * The filter also matters because params is a ConcurrentHashMap, and putting a null value into
     * one throws NullPointerException.
     */
    public AnalyticsReporter addParams(Map<String, String> paramsMap) {
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                if (!TextUtils.isEmpty(key) && paramsMap.get(key) != null) {
                    this.params.put(key, paramsMap.get(key));
                }
            }
        }
        return this;
    }

    /**
     * Returns silently without an event name or context. Logging always happens, while isReport
     * decides whether sendWhenNetworkReady runs, and it receives the event name as its payload.
     */
    public void report(boolean isReport) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Context context = UpBaseSdk.getContext();
        if (context == null) {
            return;
        }
        try {
            HolaWrapper.logEventMap(this.eventName, params);
            if (isReport) {
                sendWhenNetworkReady(this.eventName);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Refreshes globalParams and merges them over the instance's params; call it before report for
     * the device properties to be included.
     */
    public AnalyticsReporter collectAllParams() {
        collectDeviceParams();
        addParams(globalParams);
        return this;
    }


    /**
     * Sets the fixed default event name and stores the payload under KEY_EVENT_DATA, then only
     * logs; the server path is not used.
     */
    public void sendEvent(final String payload) {
        this.eventName = ApiKeys.DEFAULT_EVENT_NAME;
        if (payload != null) {
            this.params.put(ApiKeys.KEY_EVENT_DATA, payload);
        }
        logEvent(payload);
    }

    /**
     * Sends only when UpBaseSdk's reporting switch, turned on by startReporting, is set; otherwise
     * the event is just logged.
     */
    public void reportNow() {
        report(UpBaseSdk.isOpenReporting());
    }
}
