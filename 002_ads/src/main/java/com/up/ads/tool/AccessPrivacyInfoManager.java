/*
 * Reports the user's privacy-consent state, read as integer and boolean values through
 * PrefsHelper, as accepted, refused, or still needing to be asked. The stored status is an ordinal
 * of UPAccessPrivacyInfoStatusEnum, so the enum's constant order is part of the stored format.
 * init hands the application context to the helper classes.
 */
package com.up.ads.tool;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.ContextHelper;
import com.up.ads.uff3f.identifier.PrefsHelper;

public class AccessPrivacyInfoManager {

    public enum UPAccessPrivacyInfoStatusEnum {
        UPAccessPrivacyInfoStatusUnkown,
        UPAccessPrivacyInfoStatusAccepted,
        UPAccessPrivacyInfoStatusDefined;

        /**
         * Turns a stored int back into a status; any index outside 0..2 throws inside values()[i]
         * and falls back to Unkown, so valueOf(5) and valueOf(-1) both give Unkown.
         */
        public static UPAccessPrivacyInfoStatusEnum valueOf(int i) {
            try {
                return values()[i];
            } catch (Throwable th) {
                return UPAccessPrivacyInfoStatusUnkown;
            }
        }
    }

    public static void init(Context context) {
        // The same application context goes to ContextHelper first, then to UpDecode, before the
        // common analytics parameters are collected.
        ContextHelper.setContext(context.getApplicationContext());
        UpDecode.initWithContext(context.getApplicationContext());
        AnalyticsReporter.collectCommonParams();
    }

    public static boolean isGetGaidAllowed(Context context) {
        // GAID reading is allowed by default when the key has never been stored.
        return PrefsHelper.getBooleanDefault(context, ApiKeys.GAID_ALLOWED_KEY, true);
    }

    /**
     * A stored Defined gives false and Accepted gives true, and any value that is not Unkown also
     * gives false. Only Unkown falls through to the ask flag: status 0 with the flag false gives
     * true, but with the flag true it gives false until another status is stored.
     */
    public static boolean isPrivacyInfoAccepted(Context context) {
        if (context == null) {
            return false;
        }
        int status = PrefsHelper.getInt(context, ApiKeys.ACCESS_PRIVACY_KEY);
        if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
            return false;
        }
        if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal()) {
            return true;
        }
        if (status != UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
            return false;
        }
        return !PrefsHelper.getBooleanDefault(context, ApiKeys.PRIVACY_ASK_KEY, false);
    }

    public static boolean isPrivacyInfoDefined(Context context) {
        return context != null && PrefsHelper.getInt(context, ApiKeys.ACCESS_PRIVACY_KEY) == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal();
    }

    /**
     * True only when the ask flag is set and the status is still Unkown (ordinal 0); a null
     * context gives false.
     */
    public static boolean isPrivacyInfoNeedAsk(Context context) {
        boolean needAsk = false;
        if (context == null) {
            return false;
        }
        boolean askRequired = PrefsHelper.getBooleanDefault(context, ApiKeys.PRIVACY_ASK_KEY, false);
        int status = PrefsHelper.getInt(context, ApiKeys.ACCESS_PRIVACY_KEY);
        if (askRequired && status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
            needAsk = true;
        }
        return needAsk;
    }
}
