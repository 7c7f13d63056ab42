package com.up.ads.core.session;

import com.up.ads.UpBaseSdk;
import com.up.ads.uff3f.identifier.PrefsHelper;

/** What the SDK's server gave this install, kept across starts: the user id and the analytics config. */
public class SessionManager {

    private static final String PREF_USER_ID = "key_session_user_id";
    private static final String PREF_CONFIG = "key_session_config";
    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setUserId(String userId) {
        PrefsHelper.putString(UpBaseSdk.getContext(), PREF_USER_ID, userId);
    }

    public String getUserId() {
        return PrefsHelper.getString(UpBaseSdk.getContext(), PREF_USER_ID);
    }

    /** Keeps the analytics config as the server sent it. */
    public void saveConfig(String config) {
        PrefsHelper.putString(UpBaseSdk.getContext(), PREF_CONFIG, config);
    }

    public String getConfig() {
        return PrefsHelper.getString(UpBaseSdk.getContext(), PREF_CONFIG);
    }
}
