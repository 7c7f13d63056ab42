/*
 * Stand-in for the MLGame pay service (not rebuilt): it keeps the params it was given and always
 * answers unpaid.
 */
package com.mlgame;

import android.app.Activity;

import com.mlgame.sdk.MLPayParams;
import com.mlgame.sdk.MLPayResult;

public class MLGamePay {
    private static final MLGamePay INSTANCE = new MLGamePay();
    public MLPayParams lastParams;

    public static MLGamePay getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, MLPayParams params) {
        lastParams = params;
        MLGameSDK.getInstance().getListener().onPayResult(new MLPayResult(false, params.getProductId()));
    }
}
