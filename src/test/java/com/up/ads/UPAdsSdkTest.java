package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hola.sdk.HolaAnalysis;
import com.up.ads.abtest.HttpClient;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.adconfig.InterstitialAdConfig;
import com.up.ads.debug.DebugFlags;
import com.up.ads.unity.BaseProxy;
import com.up.channel.ChannelConfig;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Map;

/** The ad SDK's start and its small calls, as the game's start and the game make them. */
public class UPAdsSdkTest extends SdkTestBase {

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private void startGame() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> UPAdsSdk.isInited());
    }

    @Test
    public void theGameStartAsksTheIpLocationAndLoadsTheConfig() throws Exception {
        startGame();
        assertTrue("loopback is abroad in ip_locations.txt", UPAdsSdk.sIsIpForeign && ChannelConfig.isOverseas);
        await(() -> AdConfigManager.getInstance().isLogOpen());
        Map<String, InterstitialAdConfig> configs = AdConfigManager.getInstance().getInterstitialConfigs();
        InterstitialAdConfig inter = configs.get("inter_main");
        assertEquals(2, inter.getAdapters().size());
        assertEquals("admob_admob-inter-1", inter.getAdapters().get(0).getKey());
        assertEquals("admob_reward_video", AdConfigManager.getInstance().getRewardVideoAdItems().get(0).getKey());
        assertTrue(UPAdsSdk.isLogOpened());
    }

    @Test
    public void aSecondInitIsSkippedAndTheZoneIsKept() throws Exception {
        startGame();
        long first = UPAdsSdk.getInitTimestamp();
        UPAdsSdk.sInitTimestamp = 0;
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        UPAdsSdk.init(context());
        await(() -> UPAdsSdk.isInited());
        assertTrue("the stored zone is used without asking", UPAdsSdk.sIsIpForeign);
        long second = UPAdsSdk.getInitTimestamp();
        UPAdsSdk.init(context(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        assertEquals(second, UPAdsSdk.getInitTimestamp());
        assertTrue(second >= first);
    }

    @Test
    public void domesticZoneInitsWithoutTheIpCheck() {
        UPAdsSdk.init(context(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneDomestic);
        assertTrue(UPAdsSdk.isInited());
        assertFalse(UPAdsSdk.sIsIpForeign || ChannelConfig.isOverseas);
    }

    @Test
    public void noServerMeansForeign() throws Exception {
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        UPAdsSdk.init(context(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneDomestic);
        UPAdsSdk.sInitTimestamp = 0;
        context().getSharedPreferences(com.up.ads.uff3f.decode.ApiKeys.PREFS_NAME, 0).edit().clear().commit();
        UPAdsSdk.init(context(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneAuto);
        await(() -> UPAdsSdk.isInited());
        assertTrue(UPAdsSdk.sIsIpForeign);
    }

    @Test
    public void offlineInitWaitsForTheNetwork() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        UPAdsSdk.init(context(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneAuto);
        Thread.sleep(200);
        assertFalse(UPAdsSdk.isInited());
        shadowOf(manager).setActiveNetworkInfo(online);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> UPAdsSdk.isInited());
    }

    @Test
    public void analyticsEventsReachTheServer() throws Exception {
        startGame();
        // the start's other reports (the config's downloads among them) may reach the server before it
        await(() -> server.events.toString().contains("payload=_NEW_SDK_INIT"));
        Map<String, String> event = new ArrayList<>(server.events).stream()
                .filter(sent -> "_NEW_SDK_INIT".equals(sent.get("payload"))).findFirst().get();
        assertEquals("3007", event.get("sdk_id"));
        assertTrue(HolaAnalysis.events.toString().contains("_NEW_SDK_INIT"));
    }

    @Test
    public void smallCalls() throws Exception {
        UPAdsSdk.setDebuggable(true);
        assertTrue(UPAdsSdk.isDebuggable() && DebugFlags.isDebug());
        UPAdsSdk.setDebuggable(false);
        assertFalse(DebugFlags.isDebug());

        UPAdsSdk.onApplicationPause();
        assertTrue("no focus change before init", BaseProxy.isApplicationFocused());
        startGame();
        UPAdsSdk.onApplicationPause();
        assertFalse(BaseProxy.isApplicationFocused());
        UPAdsSdk.onApplicationResume();
        assertTrue(BaseProxy.isApplicationFocused());

        String openId = UPAdsSdk.getOpenId(context());
        assertFalse(openId.isEmpty());
        assertEquals(openId, UPAdsSdk.getOpenId(context()));

        UPAdsSdk.setCustomerId("player-9");
        UPAdsSdk.setCustomerId("");
        assertEquals("player-9", HolaAnalysis.getCustomerId());
    }
}
