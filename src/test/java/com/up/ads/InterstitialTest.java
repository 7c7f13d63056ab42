package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.up.ads.adapter.interstitial.inner.InnerInterstitialActivity;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.loader.AdLoadManager;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Interstitials as a game uses them, on the config the stand-in server serves. */
public class InterstitialTest extends SdkTestBase {
    private Activity game;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> UPAdsSdk.isInited() && AdConfigManager.getInstance().getInterstitialConfigs().containsKey("inter_broken"));
    }

    private UPInterstitialAd load(String placementId) throws Exception {
        UPInterstitialAd ad = new UPInterstitialAd(game, placementId);
        ad.setUpInterstitialAdListener(new UPInterstitialAdListener() {
            public void onDisplayed() {
                heard.add("displayed");
            }

            public void onClicked() {
                heard.add("clicked");
            }

            public void onClosed() {
                heard.add("closed");
            }

            public void onDisplayFailed(String message) {
                heard.add("failed: " + message);
            }
        });
        ad.load(new UPInterstitialLoadCallback() {
            public void onLoadSuccessed(String id) {
                heard.add("loaded " + id);
            }

            public void onLoadFailed(String id) {
                heard.add("load failed " + id);
            }
        });
        await(() -> heard.contains("loaded " + placementId) || heard.contains("load failed " + placementId));
        return ad;
    }

    @Test
    public void admobLoadsShowsAndCloses() throws Exception {
        UPInterstitialAd ad = load("inter_main");
        assertTrue(ad.isReady());
        ad.show();
        await(() -> heard.contains("closed"));
        assertEquals("[loaded inter_main, displayed, closed]", heard.toString());
        assertFalse("the shown ad is used up", AdLoadManager.getInstance().getLoadedAd("admob_admob-inter-1").isReady());
    }

    @Test
    public void aFailingNetworkFallsThroughAndAllFailingIsReported() throws Exception {
        assertTrue(load("inter_fallthrough").isReady());
        load("inter_broken");
        assertTrue(heard.contains("load failed inter_broken"));
    }

    @Test
    public void theFrequencyCapRefusesPastTheDailyLimit() throws Exception {
        for (int shown = 0; shown < 2; shown++) {
            load("inter_main").show();
            await(() -> heard.contains("closed"));
            heard.clear();
        }
        load("inter_main").show();
        assertTrue(heard.toString(), heard.contains("failed: the frequency cap refuses the show"));
    }

    @Test
    public void facebookBidsWinOrLoseAtTheServer() throws Exception {
        assertTrue(load("inter_facebook").isReady());
        assertEquals("[facebook_fbapp_inter1 1.0 win]", server.auctions.toString());
        UPInterstitialAd dear = load("inter_facebook_dear");
        assertTrue(heard.contains("load failed inter_facebook_dear"));
        assertEquals("facebook_fbapp_dear 1.0 loss", server.auctions.get(1));
        assertFalse(dear.isReady());
    }

    @Test
    public void theInnerAdShowsItsActivityAndClosing() throws Exception {
        UPInterstitialAd ad = load("inter_inner");
        ad.show();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(InnerInterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InnerInterstitialActivity> screen = Robolectric.buildActivity(InnerInterstitialActivity.class, started).setup();
        InnerInterstitialActivity shown = screen.get();
        assertTrue(heard.contains("displayed"));
        shown.findViewById(shown.getResources().getIdentifier("up_inner_close", "id", shown.getPackageName())).performClick();
        assertTrue(shown.isFinishing());
        screen.destroy();
        assertTrue(heard.contains("closed"));
    }

    @Test
    public void loadUpAdsByManualPreloadsEveryPlacement() throws Exception {
        UPAdsSdk.loadUpAdsByManual();
        await(() -> AdLoadManager.getInstance().getLoadedAd("admob_admob-inter-2") != null);
    }
}
