/*
 * Thin static wrappers over one private SharedPreferences file named by ApiKeys.PREFS_NAME. Each
 * method first checks for a null context, returning a default or doing nothing. Writes use apply,
 * so reads in this process see them at once while the disk write happens in the background. The
 * plain getters default to false or 0, and isOlderThanDay tests a stored timestamp against 24
 * hours.
 */
package com.up.ads.uff3f.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.up.ads.uff3f.decode.ApiKeys;

public class PrefsHelper {

    /**
     * A null context gives "" but a missing key gives null, so callers must handle both.
     */
    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply does not report whether the disk write succeeded.
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Per SharedPreferences, passing a null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanDefault(context, key, false);
    }

    public static long getLong(Context context, String key) {
        return getLongDefault(context, key, 0);
    }

    public static int getInt(Context context, String key) {
        return getIntDefault(context, key, 0);
    }

    /**
     * Removing a key that is not stored does nothing.
     */
    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().remove(key).apply();
    }

    /**
     * The default is returned for a null context or a missing key; a key stored with another type
     * makes getInt throw ClassCastException.
     */
    public static int getIntDefault(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public static long getLongDefault(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Tells an unset key apart from one stored with the default value, which the getters cannot
     * do.
     */
    public static boolean hasKey(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    public static boolean getBooleanDefault(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(ApiKeys.PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The limit is 86400000 ms, and an unset key reads as 0 and so always counts as older. For
     * example, stored 1000 and now 86401001 differ by 86400001, which is over the limit.
     */
    public static boolean isOlderThanDay(Context context, String key) {
        return System.currentTimeMillis() - PrefsHelper.getLong(context, key) > (24 * 60 * 60 * 1000);
    }
}
