/*
 * Stand-in for the SDK's text codec library (UpDecode), shared with the SDK's server. The stand-in
 * server sends plain text, so both directions hand the text on unchanged.
 */
package com.sm.up.decode;

import android.content.Context;

public class UpDecode {
    private static Context context;

    public static void initWithContext(Context appContext) {
        context = appContext;
    }

    public static String encodeTextForString(String text, Object key) {
        return text;
    }

    public static String decodeTextForString(String text, Object key) {
        return text;
    }
}
