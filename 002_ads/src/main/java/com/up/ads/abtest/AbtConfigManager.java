/*
 * Fetches an A/B test configuration over HTTP, caches the raw response in preferences, and serves
 * per-placement JSON objects from that cache. init stores the request parameters (only when an
 * account id is given) and calls fetchConfig. fetchConfig builds one reusable Runnable that posts
 * the request, retries failures with a doubling delay and, on success, reschedules itself after
 * the server-given TTL. getAbtConfig reads the primary cached response or, when that is absent,
 * the fallback one, and reports an analytics event at most daily when no placement config is
 * found.
 */
package com.up.ads.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.callback.RequestCallback;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.PrefsHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.debug.AdLogger;
import com.up.ads.debug.DebugFlags;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.channel.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class AbtConfigManager {
    private static AbtConfigManager defaultInstance;
    private static AbtConfigManager keyedInstance;
    /**
     * The request parameters are static, so both instances share them. Only init with a non-empty
     * account id overwrites them, and getAbtConfig returns null until that has happened.
     */
    private static String gameAccountId;
    private static boolean forceLocalEnv;
    private static int groupCount;
    private static String groupField;
    private static String customLabel;
    private static int maxExperiments;
    private static String[] testExtras;
    /**
     * Prevents overlapping requests: it is set before posting and cleared both in the success
     * parser and in onFailed.
     */
    private boolean requesting;
    /**
     * Counts attempts since the last response with code 200, which resets it to 0.
     */
    private int retryCount;
    private Runnable retryTask;
    private final int maxRetries = 8;
    /**
     * Seconds to wait before the next attempt after a failure. It is doubled before each
     * reschedule, so failures wait 2, 4, 8 seconds and so on, and it is reset to 1 on success.
     */
    private int retryDelaySeconds = 1;

    /**
     * An empty or null id returns the default instance. Any non-empty id returns the single keyed
     * instance whatever its value, so two different ids share one instance.
     */
    public static AbtConfigManager getInstance(String gameAccountId) {
        if (TextUtils.isEmpty(gameAccountId)) {
            if (defaultInstance == null) {
                defaultInstance = new AbtConfigManager();
            }
            return defaultInstance;
        }
        if (keyedInstance == null) {
            keyedInstance = new AbtConfigManager();
        }
        return keyedInstance;
    }

    public void init(final Context context, final String gameAccountId, final boolean forceLocalEnv,
                     final int groupCount, final String groupField, final String customLabel,
                     final int maxExperiments, final String[] testExtras) {

        // The fetch below runs even for an empty id, and it uses the arguments passed here rather
        // than the stored statics.
        if (!TextUtils.isEmpty(gameAccountId)) {
            this.gameAccountId = gameAccountId;
            this.forceLocalEnv = forceLocalEnv;
            this.groupCount = groupCount;
            this.groupField = groupField;
            this.customLabel = customLabel;
            this.maxExperiments = maxExperiments;
            this.testExtras = testExtras;
        }
        fetchConfig(context, gameAccountId, forceLocalEnv, groupCount, groupField, customLabel, maxExperiments, testExtras);
    }

    // Requests the config; on failure retries with a doubling delay, on success reschedules after the returned interval.
    private void fetchConfig(final Context context, final String gameAccountId,
                             final boolean forceLocalEnv, final int groupCount, final String groupField, final String customLabel,
                             final int maxExperiments, final String[] testExtras) {


        // The Runnable is created once per instance and captures the parameters of this first
        // call. Later calls only re-post the same task, so arguments passed to later calls are not
        // used by it.
        if (retryTask == null) {
            retryTask = new Runnable() {
                @Override
                public void run() {
                    // Runs when an account id was given. For the default instance it runs only
                    // while no primary config has been cached.
                    if (!TextUtils.isEmpty(gameAccountId) || !PrefsHelper.hasKey(context, StringConstants.KEY_ABT_CONFIG)) {
                        if (Util.isNetworkAvailable(context)) {
                            if (requesting) {
                                return;
                            }

                            // Pre-increment with maxRetries 8: attempts 1 through 8 go out, and
                            // the ninth run returns without rescheduling. Until a success resets
                            // the count, later postings of the task also return at once.
                            if (++retryCount > maxRetries) {
                                return;
                            }
                            requesting = true;


                            HttpClient.post(context, gameAccountId, forceLocalEnv, groupCount, groupField, customLabel, maxExperiments, testExtras, new RequestCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    parseResponse((String) result);
                                }

                                public void parseResponse(String response) {
                                    requesting = false;
                                    // The response is decoded before parsing, but the undecoded
                                    // text is what gets stored, so getAbtConfig decodes it again
                                    // on read.
                                    String jsonText = UpDecode.decodeTextForString(response, null);

                                    JSONObject jsonObj = null;
                                    try {
                                        if (DebugFlags.isDebug()) {
                                            AdLogger.logInfo("ABTest Result:" + jsonText);
                                        }
                                        jsonObj = new JSONObject(jsonText);
                                        int code = jsonObj.optInt(StringConstants.KEY_CODE);
                                        // A non-200 code is handled like a transport failure: the
                                        // delay doubles and the task is rescheduled.
                                        if (code != 200) {
                                            onFailed(null);
                                        } else {
                                            retryCount = 0;
                                            retryDelaySeconds = 1;

                                            // Responses fetched without an account id go to the
                                            // fallback key, so they never overwrite the
                                            // account-specific primary config.
                                            if (TextUtils.isEmpty(gameAccountId)) {
                                                PrefsHelper.putString(UPAdsSdk.getContext(), StringConstants.KEY_ABT_CONFIG_FALLBACK, response);
                                            } else {
                                                PrefsHelper.putString(UPAdsSdk.getContext(), StringConstants.KEY_ABT_CONFIG, response);
                                            }


                                            JSONObject ttlObj = jsonObj.optJSONObject(StringConstants.KEY_DATA);
                                            if (ttlObj != null) {
                                                // TTL is in seconds, so a ttl of 3600 reschedules
                                                // after 3,600,000 ms. Removing the pending copy
                                                // first keeps a single one queued. A missing or zero
                                                // TTL schedules nothing further.
                                                long ttl = ttlObj.optLong(StringConstants.KEY_TTL);
                                                if (ttl > 0) {
                                                    if (!TextUtils.isEmpty(gameAccountId)) {
                                                        ThreadHelper.removeFromMain(retryTask);
                                                        ThreadHelper.runOnMainDelayed(retryTask, ttl * 1000);
                                                    } else {
                                                        // The default instance refreshes only while no
                                                        // primary config exists, matching the check at the
                                                        // top of run.
                                                        if (!PrefsHelper.hasKey(context, StringConstants.KEY_ABT_CONFIG)) {
                                                            ThreadHelper.removeFromMain(retryTask);
                                                            ThreadHelper.runOnMainDelayed(retryTask, ttl * 1000);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable e) {
                                        // Malformed JSON and decoding errors also go through the
                                        // retry path.
                                        onFailed(null);
                                    }
                                }

                                @Override
                                public void onFailed(Exception e) {
                                    if (DebugFlags.isDebug()) {
                                        AdLogger.logError("ABTest request fail, exception:" + e);
                                    }
                                    requesting = false;
                                    // Starting from 1, the first failure waits 2000 ms and the
                                    // second 4000 ms.
                                    retryDelaySeconds *= 2;
                                    ThreadHelper.runOnMainDelayed(retryTask, retryDelaySeconds * 1000);
                                }
                            });
                        } else {
                            // Without a network the task polls every 3 seconds and does not use up
                            // a retry.
                            ThreadHelper.runOnMainDelayed(retryTask, 3000);
                        }
                    }
                }
            };
        }
        // The first attempt runs on the worker thread, while rescheduled attempts use the
        // main-thread delay helper.
        ThreadHelper.postToWorker(retryTask);
    }

    /**
     * Returns the JSON object for placementId from the cached response. It returns null when
     * uninitialised, when nothing is cached, when the placement is absent, or when parsing fails.
     */
    public JSONObject getAbtConfig(Context context, String placementId) {
        if (TextUtils.isEmpty(gameAccountId)) {
            LogHelper.cpLogE("请先使用gameAccountId调用initAbtConfigJson方法进行初始化");
            return null;
        }
        try {
            JSONObject configObj = null;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("__placement_id", placementId);
            String abtContent = PrefsHelper.getString(context, StringConstants.KEY_ABT_CONFIG);
            String event = StringConstants.EVENT_ABT_PRIMARY;
            // With no primary cache, a fetch is started to benefit later calls, and this call
            // falls back to the fallback cache. The __abt_config label records the source: a for
            // fallback, b for primary, and empty for none.
            if (TextUtils.isEmpty(abtContent)) {
                if (!TextUtils.isEmpty(gameAccountId) && Util.isNetworkAvailable(context)) {
                    fetchConfig(context, gameAccountId, forceLocalEnv, groupCount, groupField, customLabel, maxExperiments, testExtras);
                }

                abtContent = PrefsHelper.getString(context, StringConstants.KEY_ABT_CONFIG_FALLBACK);
                params.put("__abt_config", "a");
                event = StringConstants.EVENT_ABT_FALLBACK;

            } else {
                params.put("__abt_config", "b");
            }

            if (!TextUtils.isEmpty(abtContent)) {
                try {
                    JSONObject abtObj = new JSONObject(UpDecode.decodeTextForString(abtContent, null));
                    // Unwraps the data object when present, so both a full response and a bare
                    // data object resolve placement keys.
                    if (abtObj.has(StringConstants.KEY_DATA)) {
                        abtObj = abtObj.optJSONObject(StringConstants.KEY_DATA);
                    }
                    if (abtObj.has(placementId)) {
                        configObj = abtObj.optJSONObject(placementId);
                    }
                } catch (Throwable e) {
                }
            } else {
                params.put("__abt_config", "");
                event = StringConstants.EVENT_ABT_MISSING;
            }

            // The event name also serves as the preference key for its last report time, so each
            // of the three cases reports at most once per day. The time is stored before the
            // report is sent.
            if (configObj == null && PrefsHelper.isOlderThanDay(context, event)) {
                PrefsHelper.putLong(context, event, System.currentTimeMillis());
                AnalyticsReporter.newInstance().setEventName("_NEW_ABT_E").addHashMapParams(params).report(false);
            }

            return configObj;
        } catch (Throwable e) {
        }
        return null;
    }
}
