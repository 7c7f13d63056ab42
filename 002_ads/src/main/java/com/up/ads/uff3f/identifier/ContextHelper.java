package com.up.ads.uff3f.identifier;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.up.ads.device.DeviceInfo;
import com.up.ads.tool.utils.StorageUtils;
import com.up.ads.tool.utils.StringUtils;

import java.io.File;
import java.util.Locale;

/** The app context and the device facts that the SDK reports. */
public class ContextHelper {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setContext(Context context) {
        init(context);
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getDeviceIdentifier(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    public static String getAdId(Context context) {
        return AdInfoFetcher.getAdvertisingId(context);
    }

    /** The signature of the last request: one per install, from the device and the package. */
    public static String getRequestSign(Context context) {
        return StringUtils.getMd5Value(getDeviceIdentifier(context) + context.getPackageName());
    }

    public static int getSdkInt(Context context) {
        return DeviceInfo.getSdkVersion();
    }

    public static String getModelName(Context context) {
        return Build.MODEL;
    }

    public static String getManufacturerName(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(context);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The screen's shorter side in pixels: the size a full-screen ad's image may take. */
    public static String getScreenSize(Activity activity) {
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(activity);
        return String.valueOf(Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    public static String getDisplayDensity(Context context) {
        return String.valueOf(DeviceInfo.getScreenDensity(context));
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getKernelVersion() {
        String version = System.getProperty("os.version");
        return version != null ? version : "";
    }

    public static String getBuildId() {
        return DeviceInfo.getBuildId();
    }

    public static String getSdkVersionName(Context context) {
        return DeviceInfo.getAppVersionName(context);
    }

    public static String getAppInfo(Context context) {
        return context.getPackageName() + "/" + DeviceInfo.getAppVersionCode(context);
    }

    public static boolean isRooted(Context context) {
        return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long getStorageSize() {
        return StorageUtils.getTotalStorageSize();
    }

    public static String getLocaleTag() {
        return DeviceInfo.getLocale();
    }

    public static String getRegion(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getSimState(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : String.valueOf(manager.getSimState());
    }
}
