package org.cocos2dx.javascript;

import android.os.Bundle;

import com.up.ads.UPAdsSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: the engine runs the game, and this starts the native side: the
 * game bridge and the ad SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeMgr.init(this);
        UPAdsSdk.init(this, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneAuto);
    }
}
