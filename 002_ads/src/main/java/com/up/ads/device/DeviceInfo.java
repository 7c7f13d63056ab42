/*
 * Static helpers that read device, locale, app, display, battery and storage facts from the
 * Android platform. Most of them catch any failure and return a fallback such as 0, an empty
 * string or an unfilled object, so callers do not have to handle errors. getUserAgent caches the
 * first non-empty user-agent string in a static field. It reads the string through WebSettings on
 * API 17 and later, and otherwise through reflection or a temporary WebView. Storage sizes are
 * reported in whole gigabytes.
 */
package com.up.ads.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    private static final Uri attributionUri =
            Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

    /**
     * An empty value means the user agent has not been read yet or was read as empty, so
     * getUserAgent tries again.
     */
    private static String userAgent = "";

    private static long bytesToGigabytes(double dbBytes) {
        // Divides by 2^30 and rounds to the nearest whole number: 1.6e9 bytes is about 1.49 GiB,
        // giving 1, and 0 bytes gives 0.
        long gigaBytes = Math.round(dbBytes / (1024.0 * 1024.0 * 1024.0));
        return gigaBytes;
    }

    public static String getLocale() {
        try {
            Locale locale = Locale.getDefault();
            return locale.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Prefers the context's configuration locale and falls back to the JVM default when it is
     * null; the result is in Locale.toString form, such as en_US.
     */
    public static String getLocale(Context cxt) {
        try {
            Configuration config = cxt.getResources().getConfiguration();
            Locale locale = config.locale;
            if (locale == null) locale = Locale.getDefault();
            return locale.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    public static int getSdkVersion() {
        int version = 0;
        try {
            version = android.os.Build.VERSION.SDK_INT;
        } catch (Throwable th) {
        }
        return version;
    }

    /**
     * Reads the versionCode of this app's own package, returning 0 on any failure.
     */
    public static int getAppVersionCode(Context context) {
        int code = 0;
        try {
            String pkgName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            code = pi.versionCode;
        } catch (Throwable th) {
        }
        return code;
    }

    /**
     * On failure, the returned metrics are freshly constructed and not filled from the display.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
        } catch (Throwable th) {
        }
        return metrics;
    }

    public static String getBuildId() {
        return "Build/" + android.os.Build.ID;
    }

    public static String getOsRelease() {
        String rel = "";
        try {
            rel = android.os.Build.VERSION.RELEASE;
        } catch (Throwable th) {
        }
        return rel;
    }

    public static String getAppVersionName(Context context) {
        String name = "";
        try {
            String pkgName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            name = pi.versionName;
        } catch (Throwable error) {
        }
        return name;
    }

    /**
     * density is the display scale factor, for example 2.0 on a 320 dpi screen; it is 0 on
     * failure.
     */
    public static double getScreenDensity(Context cxt) {
        double density = 0;
        try {
            DisplayMetrics dm = DeviceInfo.getDisplayMetrics(cxt);
            density = dm.density;
        } catch (Throwable th) {
        }
        return density;
    }

    public static String getTimeZoneId() {
        try {
            TimeZone tz = TimeZone.getDefault();
            return tz.getID();
        } catch (Throwable th) {
        }

        return "";
    }

    public static String getTimeZoneName() {
        try {
            TimeZone tz = TimeZone.getDefault();
            // The daylight flag for the current date selects the summer or standard short name.
            return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
        } catch (Throwable th) {
        }

        return "";
    }

    public static String getCarrierName(Context cxt) {
        String operator = "";
        try {
            TelephonyManager manager = (TelephonyManager)
                    cxt.getSystemService(Context.TELEPHONY_SERVICE);
            operator = manager.getNetworkOperatorName();
        } catch (Throwable th) {
        }
        // An empty or failed lookup yields the literal NoCarrier.
        return TextUtils.isEmpty(operator) ? "NoCarrier" : operator;
    }

    /**
     * Returns a percentage. From API 21 on, BatteryManager gives it directly. Earlier versions
     * read the sticky battery-changed broadcast through a null receiver and scale the level: for
     * example, level 45 of scale 50 gives 4500 / 50 = 90.
     */
    public static int getBatteryLevel(Context cxt) {
        if (cxt == null) {
            return 0;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) cxt.getSystemService(Context.BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        ContextWrapper cxtWrapper = new ContextWrapper(cxt.getApplicationContext());
        Intent batteryInfo = cxtWrapper.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfo.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryInfo.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return (level * 100) / scale;
    }

    /**
     * Free space on primary external storage, in whole gigabytes through bytesToGigabytes; 0 when
     * storage is not mounted.
     */
    public static long getAvailableExternalBytes() {
        long bytes = 0;
        try {
            if (isExternalStorageMounted()) {
                File file = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(file.getPath());
                // The block size is cast to long, so the multiplication is done in long arithmetic
                // rather than int.
                bytes = stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
            bytes = bytesToGigabytes(bytes);
        } catch (Throwable error) {
        }
        return bytes;
    }

    private static String readUserAgent(Context cxt) {
        int version = android.os.Build.VERSION.SDK_INT;
        // On API 17 and later, a failure here returns an empty string without trying the older
        // paths.
        if (version >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(cxt);
            } catch (Throwable th) {
                return "";
            }
        }

        // Older platforms: try the hidden WebSettingsClassic, then a throwaway WebView.
        String userAgent = "";
        try {
            Class<?> webSettingsClassicClass = Class.forName("android.webkit.WebSettingsClassic");
            Class<?> webViewClassicClass = Class.forName("android.webkit.WebViewClassic");
            Constructor<?> constructor = webSettingsClassicClass.getDeclaredConstructor(Context.class, webViewClassicClass);
            constructor.setAccessible(true);
            Method getUserAgentString = webSettingsClassicClass.getMethod("getUserAgentString");
            // The hidden constructor is called with a null WebViewClassic argument.
            Object instance = constructor.newInstance(cxt, null);
            userAgent = (String) getUserAgentString.invoke(instance);
        } catch (Throwable th) {
            try {
                WebView webview = new WebView(cxt);
                WebSettings webSettings = webview.getSettings();
                userAgent = webSettings.getUserAgentString();
                webview.destroy();
            } catch (Throwable ignored) {
            }
        }
        return userAgent;
    }

    private static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    /**
     * Counterpart of getAvailableExternalBytes for total size, using the same gigabyte rounding.
     */
    public static long getTotalExternalBytes() {
        long bytes = 0;
        try {
            if (isExternalStorageMounted()) {
                File file = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(file.getPath());
                bytes = stat.getBlockCount() * (long) stat.getBlockSize();
            }
            bytes = bytesToGigabytes(bytes);
        } catch (Throwable th) {
        }
        return bytes;
    }

    public static String getUserAgent(Context cxt) {
        // Reads once and reuses the cached string; a null context with nothing cached returns the
        // empty string.
        if (TextUtils.isEmpty(userAgent) && cxt != null) {
            userAgent = readUserAgent(cxt);
        }
        return userAgent;
    }
}
