package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.up.ads.UPAdsSdk;
import com.up.ads.uff3f.identifier.ThreadHelper;

/** Asks the user for consent to the use of privacy information, and tells the callback the answer. */
public class UPAccessPrivacyInfoNotifyActivity extends Activity {

    private static UPAdsSdk.UPAccessPrivacyInfoStatusCallBack sCallback;

    public static void setCallback(UPAdsSdk.UPAccessPrivacyInfoStatusCallBack callback) {
        sCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ThreadHelper.getIdentifier(this, "layout", "up_access_privacy_notify"));
        findViewById(ThreadHelper.getIdentifier(this, "id", "up_privacy_accept")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        findViewById(ThreadHelper.getIdentifier(this, "id", "up_privacy_decline")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean accepted) {
        UPAdsSdk.UPAccessPrivacyInfoStatusCallBack callback = sCallback;
        sCallback = null;
        if (callback != null) {
            if (accepted) {
                callback.onAccessPrivacyInfoAccepted();
            } else {
                callback.onAccessPrivacyInfoDefined();
            }
        }
        finish();
    }
}
