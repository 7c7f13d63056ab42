/*
 * Gates Android logging behind two debug switches. The short methods d, e, i, v and w log only
 * when sDebuggable is set, while the cpLog methods also log when UpBaseSdk reports debuggable, and
 * they prefix messages with "cplog: ". sDebuggable can be set directly or by a marker file, and
 * TAG is a public static that setTAG can replace, so changing it affects every later call.
 */
package com.up.ads.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.UpBaseSdk;
import com.up.ads.device.OpenIdProvider;

import java.io.File;

public class LogHelper {
    public static String TAG;
    /**
     * Set from enableDebugMode or the marker-file check; only enableDebugMode(false) turns it off
     * again.
     */
    public static boolean sDebuggable;

    static {
        TAG = "AdBase_1206";
        sDebuggable = false;
    }

    public static void cpLogE(String str) {
        // A null message is dropped before either debug switch is checked.
        if (str != null) {
            if (UpBaseSdk.isDebuggable() || sDebuggable) {
                Log.e(TAG, "cplog: " + str, null);
            }
        }
    }

    public static void cpLogI(String str) {
        if (str != null) {
            if (UpBaseSdk.isDebuggable() || sDebuggable) {
                Log.i(TAG, "cplog: " + str, null);
            }
        }
    }

    public static void cpLogW(String str) {
        if (str != null) {
            if (UpBaseSdk.isDebuggable() || sDebuggable) {
                Log.w(TAG, "cplog: " + str, null);
            }
        }
    }

    public static void d(String str) {
        if (sDebuggable) {
            Log.d(TAG, str);
        }
    }

    public static void e(String str) {
        // Passes a null throwable, so only the message goes to Log.e.
        e(str, null);
    }

    public static void e(String str, Throwable th) {
        if (sDebuggable) {
            Log.e(TAG, str, th);
        }
    }

    public static void e(Throwable th) {
        e(null, th);
    }

    public static void enableDebugMode(boolean debuggable) {
        sDebuggable = debuggable;
    }

    // Debug logging is switched on when a "log.txt" file exists in the directory given by the provider
    public static void enableLogModeByFile(Context context) {
        File file;
        // Skips the file lookup when debug mode is already on.
        if (!sDebuggable) {
            if (context != null) {
                try {
                    String openId = OpenIdProvider.getOpenId(context);
                    // The provider's value is used as a directory path; debug turns on only when
                    // that value is non-empty and the directory exists.
                    if (!TextUtils.isEmpty(openId) && (file = new File(openId)) != null && file.exists() && new File(file, "log.txt").exists()) {
                        enableDebugMode(true);
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    public static void i(String str) {
        if (sDebuggable) {
            Log.i(TAG, str);
        }
    }

    /**
     * Replaces the tag for all later messages, including the cplog ones.
     */
    public static void setTAG(String tag) {
        TAG = tag;
    }

    public static void v(String str) {
        if (sDebuggable) {
            Log.v(TAG, str);
        }
    }

    public static void w(String str) {
        w(str, null);
    }

    public static void w(String str, Throwable th) {
        if (sDebuggable) {
            Log.w(TAG, str, th);
        }
    }

    public static void w(Throwable th) {
        w(null, th);
    }
}
