/*
 * Stand-in for the MLGame account service (not rebuilt). Login answers onAuthResult with a new
 * token, or a failed token before init or once the game activity is finishing; logout and switch
 * answer their callbacks; what the game submits or asks for is kept so a run can show it.
 */
package com.mlgame;

import com.mlgame.sdk.MLGameListener;
import com.mlgame.sdk.MLUserExtraData;
import com.mlgame.sdk.verify.MLGameToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MLGameUser {
    private static final MLGameUser INSTANCE = new MLGameUser();

    /** The features this service offers, as isSupport names them. */
    public final Set<String> features = new HashSet<>(Arrays.asList(
            "login", "logout", "switchLogin", "showAccountCenter", "submitExtraData", "exit"));
    public MLUserExtraData extraData;
    public int accountCenterShown;
    public int exitShown;
    private String token;
    private int logins;

    public static MLGameUser getInstance() {
        return INSTANCE;
    }

    public boolean isSupport(String feature) {
        return features.contains(feature);
    }

    public void login() {
        MLGameSDK sdk = MLGameSDK.getInstance();
        token = sdk.isInited() ? "token-" + (++logins) : null;
        sdk.getListener().onAuthResult(new MLGameToken(token != null, token));
    }

    public void logout() {
        token = null;
        MLGameListener listener = MLGameSDK.getInstance().getListener();
        listener.onLogout();
        listener.onResult(MLGameSDK.CODE_LOGOUT_SUCCESS, "logout success");
    }

    public void switchLogin() {
        MLGameListener listener = MLGameSDK.getInstance().getListener();
        if (token == null) {
            listener.onSwitchAccount();
            return;
        }
        token = "token-" + (++logins);
        Map<String, String> account = new HashMap<>();
        account.put("token", token);
        listener.onSwitchAccount(account);
    }

    public void showAccountCenter() {
        accountCenterShown++;
    }

    public void submitExtraData(MLUserExtraData data) {
        extraData = data;
    }

    public void exit() {
        exitShown++;
    }
}
