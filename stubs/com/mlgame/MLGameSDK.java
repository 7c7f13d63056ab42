/*
 * Stand-in for the MLGame sign-in and pay service (not rebuilt). It answers the game's calls
 * through its listener as a real service would: init and onCreate answer onResult.
 */
package com.mlgame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mlgame.sdk.MLGameListener;

public class MLGameSDK {
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_LOGOUT_SUCCESS = 8;

    private static final MLGameSDK INSTANCE = new MLGameSDK();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MLGameListener listener;
    private Activity activity;

    public static MLGameSDK getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(MLGameListener listener) {
        this.listener = listener;
    }

    MLGameListener getListener() {
        return listener;
    }

    public boolean isInited() {
        return activity != null && !activity.isFinishing();
    }

    public void init(Activity activity) {
        this.activity = activity;
        if (listener != null) {
            listener.onResult(CODE_INIT_SUCCESS, "init success");
        }
    }

    public void onCreate() {
        if (listener != null) {
            listener.onResult(isInited() ? CODE_INIT_SUCCESS : CODE_INIT_FAIL, "onCreate");
        }
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
