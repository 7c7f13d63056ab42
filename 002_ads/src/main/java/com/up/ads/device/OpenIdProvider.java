package com.up.ads.device;

import android.content.Context;

import java.io.File;

/** The app's own folder on external storage, where a developer drops the SDK's debug switch file. */
public class OpenIdProvider {

    public static String getOpenId(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
