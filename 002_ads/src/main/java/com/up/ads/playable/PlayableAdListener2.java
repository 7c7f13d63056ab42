/*
 * Forwards ad SDK events to the native playable-ad layer in PlayableADCall, but only when
 * PlayableADCall.isSoLoaded is set and PlayableAdGate reports enabled; otherwise each callback
 * does nothing and the id lookup returns null. PlayableAdRegistrar installs one instance as the ad
 * config event listener.
 */
package com.up.ads.playable;

import android.content.Context;

import com.up.ads.manager.config.IAdSdkEventListener;
import com.up.playablead.ext.PlayableADCall;

import java.util.Map;

public class PlayableAdListener2 implements IAdSdkEventListener {
    @Override
    public String getAdSdkCheckId(String adapterType) {
        // Returns null without calling into PlayableADCall when the library flag is off, the gate
        // is closed, or no adapter type is given.
        if (!PlayableADCall.isSoLoaded || !PlayableAdGate.isEnabled() || adapterType == null) {
            return null;
        }
        return PlayableADCall.getPlayAdId(adapterType);
    }

    @Override
    public void onAdClickCheck(Map<String, Object> map, Object obj) {
    }

    @Override
    public void onAdSdkBindAff(String affName) {
        if (PlayableADCall.isSoLoaded && PlayableAdGate.isEnabled()) {
            PlayableADCall.notifyPlayAdApply(PlayableADCall.getPlayAdId(affName));
        }
    }

    @Override
    public void onAdSdkCheck(Map<String, Object> map, Object obj) {
        if (PlayableADCall.isSoLoaded && PlayableAdGate.isEnabled() && map != null && obj != null) {
            PlayableADCall.notifyPlayAdCheck(map, obj);
        }
    }

    @Override
    public void onAdSdkLaunch(Context context) {
        if (PlayableADCall.isSoLoaded && PlayableAdGate.isEnabled()) {
            PlayableADCall.notifyPlayAdLaunch(context);
        }
    }
}
