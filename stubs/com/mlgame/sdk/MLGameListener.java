/* Stand-in for the MLGame service's listener interface: the callbacks the game implements. */
package com.mlgame.sdk;

import android.graphics.Bitmap;

import com.mlgame.sdk.verify.MLGameToken;

import java.util.Map;

public interface MLGameListener {
    void onInitResult(MLInitResult result);

    void onLoginResult(Map map);

    void onPayResult(MLPayResult result);

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(Map map);

    void onAuthResult(MLGameToken token);

    Bitmap onBitmap();

    void onCustomData(String data);

    void onResult(int code, String message);
}
