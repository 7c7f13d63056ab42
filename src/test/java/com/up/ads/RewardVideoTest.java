package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.loader.AdLoadManager;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Reward video as a game uses it, on the config the stand-in server serves. */
public class RewardVideoTest extends SdkTestBase {
    private final List<String> heard = new ArrayList<>();

    private UPRewardVideoAd start() throws Exception {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        UPRewardVideoAd video = UPRewardVideoAd.getInstance(game);
        video.setUpVideoAdListener(new UPRewardVideoAdListener() {
            public void onDisplayed() {
                heard.add("displayed");
            }

            public void onClicked() {
                heard.add("clicked");
            }

            public void onClosed() {
                heard.add("closed");
            }

            public void onRewarded() {
                heard.add("rewarded");
            }

            public void onDisplayFailed(String message) {
                heard.add("failed: " + message);
            }
        });
        return video;
    }

    @Test
    public void theVideoLoadsShowsAndRewards() throws Exception {
        UPRewardVideoAd video = start();
        await(() -> AdConfigManager.getInstance().loaded);
        video.load(new UPRewardVideoLoadCallback() {
            public void onLoadSuccessed() {
                heard.add("loaded");
            }

            public void onLoadFailed() {
                heard.add("load failed");
            }
        });
        await(() -> heard.contains("loaded"));
        assertTrue(video.isReady());
        video.show();
        await(() -> heard.contains("closed"));
        assertEquals("[loaded, displayed, rewarded, closed]", heard.toString());
        assertFalse(video.isReady());
    }

    @Test
    public void theSingletonPreloadsOnceTheConfigIsThere() throws Exception {
        start();
        await(() -> AdLoadManager.getInstance().getLoadedAd("admob_reward_video") != null);
    }

    @Test
    public void showingWithNothingReadyTellsTheListener() throws Exception {
        UPRewardVideoAd video = start();
        video.show();
        assertEquals("[failed: no video is ready]", heard.toString());
    }
}
