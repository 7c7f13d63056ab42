package com.up.ads.adapter.interstitial.inner;

import android.content.Context;
import android.content.Intent;

import com.up.ads.mediation.config.SdkConfig;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.wrapper.icon.IconAd;

import java.util.List;

/**
 * The SDK's own full-screen interstitial: it promotes one of the apps that the config lists, shown
 * by {@link InnerInterstitialActivity}.
 */
public class InnerInterstitialAd {

    /** No app to promote in the config. */
    public static final int ERROR_NO_FILL = 1;

    static InnerInterstitialAd showing;

    private final Context context;
    private String appId;
    private String slotId;
    private InnerInterstitialListener listener;
    private IconAd promotion;

    public InnerInterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setListener(InnerInterstitialListener listener) {
        this.listener = listener;
    }

    InnerInterstitialListener getListener() {
        return listener;
    }

    IconAd getPromotion() {
        return promotion;
    }

    /** Picks the promotion for this slot: the config's apps in turn, by the slot's number. */
    public void load() {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                List<IconAd> apps = SdkConfig.getInstance().getIcons();
                if (apps.isEmpty()) {
                    promotion = null;
                    if (listener != null) {
                        listener.onAdLoadFailed(ERROR_NO_FILL);
                    }
                    return;
                }
                promotion = apps.get(Math.abs((appId + slotId).hashCode()) % apps.size());
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return promotion != null && showing != this;
    }

    public void show(Context from) {
        showing = this;
        Intent intent = new Intent(from, InnerInterstitialActivity.class);
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public void destroy() {
        promotion = null;
        if (showing == this) {
            showing = null;
        }
    }
}
