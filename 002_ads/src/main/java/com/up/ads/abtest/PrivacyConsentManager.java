package com.up.ads.abtest;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.ContextHelper;
import com.up.ads.uff3f.identifier.PrefsHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;

import org.json.JSONObject;

/** The privacy-consent side of the SDK's server: the EU check and the consent the user gave. */
public class PrivacyConsentManager {

    /** Asks the server whether the caller's region is in the EU; answers on the main thread. */
    public static void checkEuropeanUnion(Context context, final UPAdsSdk.UPEuropeanUnionUserCheckCallBack callBack) {
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                final boolean eu = isEuropeanUnion();
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.isEuropeanUnionUser(eu);
                        }
                    }
                });
            }
        });
    }

    private static boolean isEuropeanUnion() {
        try {
            return new JSONObject(HttpClient.request("/privacy/eu", null)).optBoolean("eu");
        } catch (Exception e) {
            LogHelper.e("EU check failed", e);
            return false;
        }
    }

    /** Marks the consent as one to ask for when the user is in the EU. */
    public static void initAccessPrivacy(final Context context) {
        final Context appContext = context.getApplicationContext();
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                PrefsHelper.putBoolean(appContext, ApiKeys.PRIVACY_ASK_KEY, isEuropeanUnion());
            }
        });
    }

    /** Sends the user's consent (the status ordinal) to the server; call off the main thread. */
    public static void saveAccessPrivacyStatus(Context context, int status) {
        try {
            JSONObject body = new JSONObject().put("device", ContextHelper.getDeviceIdentifier(context)).put("status", status);
            HttpClient.request("/privacy", body.toString());
        } catch (Exception e) {
            LogHelper.e("consent save failed", e);
        }
    }
}
