/*
 * Entry point of the ads SDK. It decides whether the user counts as overseas, using a stored
 * choice, an explicit zone or an IP lookup that can wait for network, and then runs the one-time
 * startup in initSdk. initSdk starts the base SDK, sets common analytics parameters and marks the
 * SDK as initialised. It then starts ad config loading, after which the affiliate name list is
 * adjusted and the A/B test and remote config are started. Static state (current activity,
 * application context, init time) is shared with the ad classes, and A/B config, debug flags and
 * privacy consent status are also reached here through static methods.
 */
package com.up.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.abtest.AbtConfigManager;
import com.up.ads.abtest.HttpClient;
import com.up.ads.abtest.PrivacyConsentManager;
import com.up.ads.abtest.callback.RequestCallback;
import com.up.ads.helper.AdRewardHelper;
import com.up.ads.affiliate.AffNameCache;
import com.up.ads.bootstrap.BootstrapTasks;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.PrefsHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.debug.AdLogger;
import com.up.ads.debug.DebugFlags;
import com.up.ads.remote.RemoteConfigLoader;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.up.ads.tool.LogHelper;
import com.up.ads.unity.BaseProxy;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;
import com.up.ads.tool.analytics.HolaWrapper;
import com.up.channel.Util;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class UPAdsSdk {

    /**
     * AdsSdk 版本
     */
    public static String TAG = "AdsSdk_3007.6";

    /**
     * Held weakly so the SDK does not keep a finished activity alive; getContext falls back to
     * sContext once the activity is collected.
     */
    private static WeakReference<Activity> mActivity; // 当前的activity，显示广告的时候优先使用这个activity
    private static Context sContext; // 内部使用的application context，全局单例

    /**
     * Its presence in shared preferences means the zone is already decided, so init can skip the
     * IP lookup.
     */
    private static final String KEY_ADS_GLOBAL_ZONE_FOREIGN = "key_ads_global_zone_foreign".toLowerCase(); // 用户的访问区域 国内还是海外
    /**
     * When true in shared preferences, both the A/B test init and getAbtConfig return early.
     */
    public static final String KEY_ADS_ABTEST_DISENALBE = "key_ads_abtest_disenalbe".toLowerCase();// 用来关闭a/b test功能
    private static boolean sIsCpLogable = false;// 用户端日志开关

    /**
     * Defaults to overseas and is overwritten by every initSdk call, including calls that return
     * early because startup already ran.
     */
    public static boolean sIsIpForeign = true;
    public static boolean sInitWithActivity = false;
    /**
     * Zero until initSdk passes its guard; isInited and updateAccessPrivacyInfoStatus compare it
     * with zero.
     */
    protected static long sInitTimestamp;// 初始化成功的时间戳

    public static boolean isDebuggable() {
        return sIsCpLogable;
    }

    /**
     * Returns the current activity while it is still alive, otherwise the application context,
     * which is null until an init method has run.
     */
    public static Context getContext() {
        if (mActivity != null && mActivity.get() != null) {
            return mActivity.get();
        }
        return sContext;
    }

    public static String getOpenId(Context context) {
        return HolaWrapper.getOpenId(context);
    }

    /**
     * Null is ignored so an existing activity stays current; the old reference is cleared before
     * it is replaced.
     */
    protected static void setActivity(Activity act) {
        if (act != null) {
            if (mActivity != null) {
                mActivity.clear();
            }
            mActivity = new WeakReference<Activity>(act);
        }
    }

    /**
     * 谨慎使用，已经拆分国内、国外接口  {@link #init(Context, UPAdsGlobalZone)}
     */
    public static void init(Context context) {
        // The tag and application context are set here too because this overload can be called
        // directly, not only from init(Context, UPAdsGlobalZone).
        LogHelper.setTAG(TAG);
        sContext = context.getApplicationContext();

        // A stored zone wins: initSdk runs at once and no network check or IP lookup happens.
        if (PrefsHelper.hasKey(context, KEY_ADS_GLOBAL_ZONE_FOREIGN)) {
            boolean isForeign = PrefsHelper.getBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN);
            initSdk(context, isForeign);
        } else if (Util.isNetworkAvailable(context)) {
            // 有网络的时候，才能校验ip
            checkIpLocation(context);
        } else { // 没网络时监听网络
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Removing any earlier receiver first keeps repeated init calls from stacking several
            // listeners.
            unregistReceiver(); // 再次初始化时先注销之前的监听
            mReceiver = new BroadcastReceiver() {// 监听网络状态变化广播
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        // Connectivity broadcasts also arrive when the network is lost, so
                        // availability is checked again before the lookup.
                        if (Util.isNetworkAvailable(getContext())) {
                            checkIpLocation(context);
                        }
                    }
                }
            };
            // Registered on the application context, the same one unregistReceiver uses, so the
            // receiver outlives the activity and can be removed later.
            getContext().getApplicationContext().registerReceiver(mReceiver, filter);
        }
    }

    private static BroadcastReceiver mReceiver = null;

    /**
     * Errors from unregistering, such as a receiver that is no longer registered, are swallowed;
     * the field is set to null in both cases.
     */
    private static void unregistReceiver() {
        if (mReceiver != null) {
            try {
                getContext().getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Throwable e) {
            }
            mReceiver = null;
        }
    }

    private static void checkIpLocation(final Context context) {
        // Checked again because a call driven by the receiver may arrive after another path has
        // already stored the zone.
        if (PrefsHelper.hasKey(context, KEY_ADS_GLOBAL_ZONE_FOREIGN)) {
            boolean isForeign = PrefsHelper.getBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN);
            initSdk(context, isForeign);
        } else {
            HttpClient.getIpLocation(new RequestCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean data) {
                    // Saving the result makes later init calls take the stored-zone path; the
                    // receiver is dropped because the lookup is done.
                    PrefsHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, data);
                    unregistReceiver();
                    initSdk(context, data);
                }

                @Override
                public void onFailed(Exception error) {
                    // A failed lookup is stored as overseas, so later init calls do not retry it.
                    PrefsHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, true);
                    unregistReceiver();
                    initSdk(context, true);
                }
            });
        }
    }

    private static void initSdk(Context context, boolean isForeign) {
        // Assigned before the guard, so a repeated call still changes the zone flag even though
        // startup is skipped.
        sIsIpForeign = isForeign;
        if (sInitTimestamp > 0) {
            LogHelper.cpLogI("UPAdsSdk已经进行过初始化");
            return;
        }
        LogHelper.cpLogI("UPAdsSdk init is called");
        UpBaseSdk.init(context, isForeign);
        //检测下AdsStrTable中是否有空值
        ThreadHelper.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (!StringConstants.areStringsValid()) {
                    LogHelper.i("AdsStrTable exist empty string.....");
                }
            }
        });
        AnalyticsReporter.putCommonParam(ApiKeys.SDK_ID_KEY, "3007");
        AnalyticsReporter.putCommonParam("__sub_ver", "3007.6");
        //add env field
        AnalyticsReporter.putCommonParam("__env", "1");
        // Set before config loading starts, so isInited reports true from here on even while
        // configs are still loading.
        sInitTimestamp = System.currentTimeMillis();
        // Chooses where the post-config work runs: in the affiliate-name callback below, or in the
        // worker task after BootstrapTasks.start.
        final boolean canLoadDex = AdConfigManager.getInstance().canLoadDexOpt();
        if (canLoadDex) {
            //回调的结果绑定affName
            AdConfigManager.AffNameCallback affNameCallback = new AdConfigManager.AffNameCallback() {
                @Override
                public void onAffNameReady(List<String> affNames, int loadCount) {
                    // 加载缓存数据
                    AffNameCache.initCache(sContext);
                    // The list is changed in place with add, so the callback needs a mutable list;
                    // a null list skips both adjustments but is still passed to save and bind.
                    if (affNames != null && !AdRewardHelper.isGsonSupportDisabled()) {// 针对Gson2.7的联盟做特殊处理.
                        boolean needSpecialGsonSupport = false;// 只有在配置了gson依赖2.7以上Vungle的时候，才添加必须的联盟名字
                        // A name counts if it contains the substring anywhere, not only on an
                        // exact match.
                        for (String affName : affNames) {
                            if (affName.contains("vungle")) {
                                needSpecialGsonSupport = true;
                                break;
                            }
                        }
                        // Example: ['vungle_a', 'facebook_b'] becomes ['support_gson27',
                        // 'vungle_a', 'facebook_b'] here, and the facebook step below then
                        // prepends 'facebook_exo_player'.
                        if (needSpecialGsonSupport
                                && (!(affNames.contains("support_gson27")))) {
                            affNames.add(0, "support_gson27");
                        }
                    }
                    if (affNames != null && !AdRewardHelper.isFacebookExoDisabled()) {// 针对 facebook裁剪的特殊处理.
                        for (String affName : affNames) {
                            if (affName.contains("facebook")) {
                                if (!affNames.contains("facebook_exo_player")) {
                                    // The loop breaks right after the insert, so iteration never
                                    // continues over the changed list; the contains check keeps
                                    // the name from being added twice.
                                    affNames.add(0, "facebook_exo_player");
                                }
                                break;
                            }

                        }
                    }
                    // The adjusted list is cached and bound on every callback, while the steps
                    // below run only on the first one.
                    AffNameCache.saveAffNames(sContext, affNames);
                    AdConfigManager.getInstance().bindAffNames(affNames);
                    // Only the first load starts the A/B test with an empty account id and, when
                    // needRemote is set, the remote config; later callbacks skip both.
                    if (1 == loadCount) {
                        // The private overload is used because the public one rejects an empty
                        // account id.
                        initAbtConfigJson(sContext, "", false, 0, "", "", -1, null);
                        if (AdConfigManager.getInstance().needRemote) {
                            RemoteConfigLoader.init();
                        }
                    }

                }
            };
            // Registered before init and loadConfig so it is in place when the names arrive.
            AdConfigManager.getInstance().setAffNameCallback(affNameCallback);
        }
        AdConfigManager.getInstance().init();
        AdConfigManager.getInstance().loadConfig();

        BootstrapTasks.start();

        // With no dex loading there is no name callback, so the cache refresh, the optional extra
        // loader, the A/B test and the remote config start here on the work pool instead.
        if (!canLoadDex) {
            ThreadHelper.runOnWorkPool(new Runnable() {
                @Override
                public void run() {
                    AffNameCache.initCache(sContext);
                    AffNameCache.refreshCache(sContext);

                    if (AdConfigManager.getInstance().needLoad || AdConfigManager.getInstance().needRetry) {
                        AdConfigManager.getInstance().triggerOtherLoader();
                    }
                    initAbtConfigJson(sContext, "", false, 0, "", "", -1, null);
                    if (AdConfigManager.getInstance().needRemote) {
                        RemoteConfigLoader.init();
                    }
                }
            });
        }
    }

    /**
     * 初始化A/B测试配置
     *
     * @param gameAccountId 用户id，不能为空
     */
    public static void initAbtConfigJson(String gameAccountId, boolean forceLocalEnv, int groupCount,
                                         String groupField, String customLabel, int maxExperiments, String[] testExtras) {

        // Requires an earlier init call, which sets sContext; otherwise it logs and returns
        // without reaching the A/B test manager.
        if (sContext == null) {
            LogHelper.cpLogE("adsdk 还未初始化, 请先进行初始化");
            if (DebugFlags.isDebug()) {
                AdLogger.logDebug("AD SDK is not inited.");
            }
            return;
        }

        // An empty id is rejected here, unlike the internal calls that pass an empty string
        // straight to the private overload.
        if (TextUtils.isEmpty(gameAccountId)) {
            LogHelper.cpLogE("gameAccountId 请传入用户Id，不能为空");
            if (DebugFlags.isDebug()) {
                AdLogger.logDebug("gameAccountId is null or empty.");
            }
            return;
        }
        initAbtConfigJson(sContext, gameAccountId, forceLocalEnv, groupCount, groupField, customLabel,
                maxExperiments, testExtras);
    }

    private static void initAbtConfigJson(Context context, String gameAccountId, boolean forceLocalEnv, int groupCount,
                                          String groupField, String customLabel, int maxExperiments, String[] testExtras) {

        // This overload has no context or id checks; its only gate is the disable flag, read with
        // the given context.
        if (PrefsHelper.getBoolean(context, KEY_ADS_ABTEST_DISENALBE)) {
            if (DebugFlags.isDebug()) {
                AdLogger.logDebug("ABTest is disable now.");
            }
            return;
        }
        AbtConfigManager.getInstance(gameAccountId).init(context, gameAccountId, forceLocalEnv, groupCount, groupField, customLabel,
                maxExperiments, testExtras);
    }

    /**
     * Returns null when the SDK is not initialised, the placement is empty or the A/B test is
     * disabled; otherwise it returns what the manager gives, which may also be null.
     */
    public static JSONObject getAbtConfig(String placementId) {

        if (sContext == null) {
            LogHelper.cpLogE("adsdk 还未初始化, 请先进行初始化");
            if (DebugFlags.isDebug()) {
                AdLogger.logPlacementFailure("AD SDK is not inited.", placementId);
            }
            return null;
        }

        if (TextUtils.isEmpty(placementId)) {
            if (DebugFlags.isDebug()) {
                AdLogger.logPlacementFailure("placementId is null or empty.", placementId);
            }
            LogHelper.cpLogE("getAbtConfig 请传入正确的广告位，不能为空");
            return null;
        }
        // Not null here, because getContext returns either a live activity or sContext, which was
        // checked above.
        Context applicationContext = UPAdsSdk.getContext().getApplicationContext();

        if (PrefsHelper.getBoolean(applicationContext, KEY_ADS_ABTEST_DISENALBE)) {
            if (DebugFlags.isDebug()) {
                AdLogger.logPlacementFailure("ABTest is disable now.", placementId);
            }
            return null;
        }
        // The manager is looked up with the fixed key shown, not with an account id.
        JSONObject jsonObject = AbtConfigManager.getInstance("forcp").getAbtConfig(sContext, placementId);
        if (jsonObject != null) {
            LogHelper.cpLogI("placementId: " + placementId + " and config: " + jsonObject.toString());
        }
        if (DebugFlags.isDebug()) {
            AdLogger.logPlacement(
                    "placementId:" + placementId + ", config:" + (jsonObject == null ? "" : jsonObject.toString()), placementId);
        }
        return jsonObject;
    }

    public static String getAbtConfigString(String placementId) {
        // Null passes straight through; otherwise the JSON object is returned as its text.
        JSONObject jsonObject = getAbtConfig(placementId);
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toString();
    }

    public static boolean isInited() {
        // True as soon as initSdk passes its guard, which is before configs finish loading.
        return sInitTimestamp > 0;
    }

    public static boolean isLogOpened() {
        return AdConfigManager.getInstance().isLogOpen();
    }

    /**
     * 设置CP端日志开关, 默认是关闭
     *
     * @param flag true: 打开日志;  false: 关闭日志
     */
    public static void setDebuggable(boolean flag) {
        sIsCpLogable = flag;
        // Also passed to the base layer so both keep the same log switch.
        UpBaseSdk.setDebuggable(flag);
    }

    private static String sManifestPackageName;// 清单文件里面的packageName

    public static String getManifestPackageName() {
        return sManifestPackageName;
    }

    public static void setManifestPackageName(String packageName) {
        sManifestPackageName = packageName;
    }

    public static long getInitTimestamp() {
        return sInitTimestamp;
    }

    public interface UPAccessPrivacyInfoStatusCallBack {
        void onAccessPrivacyInfoAccepted();

        void onAccessPrivacyInfoDefined();
    }


    public static void setCustomerId(String customerId) {
        if (TextUtils.isEmpty(customerId)) {
            return;
        }
        HolaWrapper.setCustomerId(customerId);
    }


    public static void onApplicationResume() {
        // Ignored before init; onApplicationPause follows the same rule.
        if (isInited()) {
            BaseProxy.onApplicationFocus(true);
        }
    }


    public static void onApplicationPause() {
        if (isInited()) {
            BaseProxy.onApplicationFocus(false);
        }
    }

    public static void loadUpAdsByManual() {
        AdConfigManager.getInstance().loadAdsManual();
    }

    public static void isEuropeanUnionUser(Context activityContext, UPEuropeanUnionUserCheckCallBack callBack) {
        PrivacyConsentManager.checkEuropeanUnion(activityContext, callBack);
    }

    public static void initAccessPrivacyInfoStatus(Context activityContext) {
        PrivacyConsentManager.initAccessPrivacy(activityContext);
    }

    public static void notifyAccessPrivacyInfoStatus(final Context context, final UPAccessPrivacyInfoStatusCallBack callback) {
        // The stored int is compared with enum ordinals; a value that matches none of the three
        // branches leaves the callback uncalled.
        int lastGdprStatus = PrefsHelper.getInt(context, ApiKeys.ACCESS_PRIVACY_KEY);
        if (lastGdprStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal()) {
            //2.上一次被标记为同意，直接回调
            if (callback != null) {
                callback.onAccessPrivacyInfoAccepted();
            }
            return;
        } else if (lastGdprStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
            //3.上一次被标记为拒绝，直接回调
            if (callback != null) {
                callback.onAccessPrivacyInfoDefined();
            }
            return;
        } else if (lastGdprStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
            //4.上一次为未知，则会进行选择，并把结果保存下来，再回调出去
            UPAccessPrivacyInfoNotifyActivity.setCallback(new UPAccessPrivacyInfoStatusCallBack() {
                @Override
                public void onAccessPrivacyInfoAccepted() {
                    // The choice is saved before the caller hears of it, so the next call takes
                    // one of the direct branches above.
                    UPAdsSdk.updateAccessPrivacyInfoStatus(context, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
                    if (callback != null) {
                        callback.onAccessPrivacyInfoAccepted();
                    }
                }

                @Override
                public void onAccessPrivacyInfoDefined() {
                    UPAdsSdk.updateAccessPrivacyInfoStatus(context, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
                    if (callback != null) {
                        callback.onAccessPrivacyInfoDefined();
                    }
                }
            });
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; the callback is
            // set first so it is in place when the screen reports the choice.
            context.startActivity(new Intent(context, UPAccessPrivacyInfoNotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
    }

    public static void updateAccessPrivacyInfoStatus(final Context context, final UPAccessPrivacyInfoStatusEnum gdprStatus) {
        // The previous value is read before the write so a change can be detected below.
        int lastGdprStatus = PrefsHelper.getInt(context, ApiKeys.ACCESS_PRIVACY_KEY);
        PrefsHelper.putInt(context, ApiKeys.ACCESS_PRIVACY_KEY, gdprStatus.ordinal());
        // A refusal drops stored analytics event params and turns off privacy info in the
        // analytics wrapper, whatever the previous status was.
        if (gdprStatus == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined) {
            AnalyticsReporter.clearEventParams();
            HolaWrapper.disableAccessPrivacyInfo();
        }
        // Only a changed status before init runs the privacy manager init and the background save:
        // stored Unknown and new Accepted with no init yet runs both, while the same status or an
        // initialised SDK skips them.
        if (lastGdprStatus != gdprStatus.ordinal() && (sInitTimestamp <= 0)) {
            AccessPrivacyInfoManager.init(context);
            ThreadHelper.runOnWorkPool(new Runnable() {
                @Override
                public void run() {
                    PrivacyConsentManager.saveAccessPrivacyStatus(context, gdprStatus.ordinal());
                }
            });

        }
    }


    public static UPAccessPrivacyInfoStatusEnum getAccessPrivacyInfoStatus(Context context) {
        return UPAccessPrivacyInfoStatusEnum.valueOf(PrefsHelper.getInt(context, ApiKeys.ACCESS_PRIVACY_KEY));

    }

    public interface UPEuropeanUnionUserCheckCallBack {
        void isEuropeanUnionUser(boolean gdprStatus);
    }

    public enum UPAdsGlobalZone {
        //海外
        UPAdsGlobalZoneForeign,
        //国内
        UPAdsGlobalZoneDomestic,
        //自动获取
        UPAdsGlobalZoneAuto
    }

    /**
     * 重载初始化，提供区域策略选择
     */
    public static void init(Context context, UPAdsGlobalZone zone) {
        LogHelper.setTAG(TAG);
        // Only an Activity becomes the current activity; any other context logs a warning and only
        // sets the application context.
        if (context instanceof Activity) {
            mActivity = new WeakReference<Activity>((Activity) context);
            sInitWithActivity = true;
        } else {
            Log.w(TAG, "Please init with activity ", null);
        }
        sContext = context.getApplicationContext();
        // Auto defers to init(Context), which reuses a stored zone or looks it up.
        if (zone == UPAdsGlobalZone.UPAdsGlobalZoneAuto) {
            init(context);
        }
        if (zone == UPAdsGlobalZone.UPAdsGlobalZoneForeign) {
            // An explicit zone overwrites any stored one, so later Auto inits reuse it; a null
            // zone matches no branch and startup does not run.
            PrefsHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, true);
            initSdk(context, true);
        }
        if (zone == UPAdsGlobalZone.UPAdsGlobalZoneDomestic) {
            PrefsHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, false);
            initSdk(context, false);
        }
    }
}
