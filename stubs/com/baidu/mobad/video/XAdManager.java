/*
 * Stand-in for Baidu Mobile Ads' XAdManager (not rebuilt): one instance, which records the app sid.
 */
package com.baidu.mobad.video;

import android.content.Context;

public class XAdManager {
    private static XAdManager instance;

    private String appSid;

    private XAdManager() {
    }

    public static synchronized XAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new XAdManager();
        }
        return instance;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }
}
