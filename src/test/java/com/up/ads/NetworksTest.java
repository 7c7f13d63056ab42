package com.up.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.up.ads.abtest.HttpClient;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.loader.AdLoadManager;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.SdkServer;

/** Every network the adapter factories create loads and shows through the public classes. */
public class NetworksTest extends SdkTestBase {
    private static final String[] INTERSTITIAL = {"admob", "facebook", "nend", "applovin", "ironsource",
            "chartboost", "playableads", "playable_inner_promotion", "amazon", "vk", "vungle", "unity",
            "fb_reward_interstitial", "adcolony", "maio", "mintegral", "oneway", "toutiao", "gdt", "sigmob", "baidu",
            "admob_reward_interstitial", "ironsource_reward_interstitial"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An entry with every id an adapter may read. */
    private static JSONObject entry(String platform) throws Exception {
        return new JSONObject().put("platformName", platform).put("displayName", platform).put("appId", "app1")
                .put("appKey", "key1").put("instanceId", "0").put("zoneId", "zone1")
                .put("chartboostId", "loc1").put("maioId", "zone1").put("nendSlot", 101).put("playableId", "play1")
                .put("subId", "sub1").put("extraId", "ex1").put("vungleId", "vg1").put("adUnitId", "unit1")
                .put("appSecret", "sec1").put("mediaId", "media1").put("timeoutMillis", 3600000)
                .put("placementId", platform.equals("vk") ? "101" : "pl_1");
    }

    /** The data the server serves: a later serve keeps the sections an earlier one set. */
    private File served = new File("stubs/data");

    private void serve(String section, String[] platforms) throws Exception {
        JSONArray placements = new JSONArray();
        for (String platform : platforms) {
            placements.put(new JSONObject().put("adUnitId", "p_" + platform)
                    .put("adapters", new JSONArray().put(entry(platform))));
        }
        JSONObject configs = new JSONObject(new String(Files.readAllBytes(new File(served, "ad_config.json").toPath())));
        configs.getJSONObject("org.cocos2dx.javascript").put(section, placements);
        File data = folder.newFolder();
        for (File file : served.listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(data, file.getName()).toPath());
            }
        }
        Files.write(new File(data, "ad_config.json").toPath(), configs.toString().getBytes("UTF-8"));
        server.stop();
        server = new SdkServer(data);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        served = data;
    }

    @Test
    public void everyInterstitialNetworkLoadsAndShows() throws Exception {
        serve("interstitial", INTERSTITIAL);
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> AdConfigManager.getInstance().getInterstitialConfigs().size() == INTERSTITIAL.length);
        List<String> wrong = new ArrayList<>();
        for (String platform : INTERSTITIAL) {
            final List<String> heard = new ArrayList<>();
            UPInterstitialAd ad = new UPInterstitialAd(game, "p_" + platform);
            ad.setUpInterstitialAdListener(new UPInterstitialAdListener() {
                public void onDisplayed() {
                    heard.add("displayed");
                }

                public void onClicked() {
                }

                public void onClosed() {
                    heard.add("closed");
                }

                public void onDisplayFailed(String message) {
                    heard.add("failed " + message);
                }
            });
            ad.load(new UPInterstitialLoadCallback() {
                public void onLoadSuccessed(String id) {
                    heard.add("loaded");
                }

                public void onLoadFailed(String id) {
                    heard.add("load failed");
                }
            });
            try {
                await(() -> !heard.isEmpty());
                if (heard.contains("loaded")) {
                    ad.show();
                    await(() -> heard.contains("closed") || heard.size() > 2);
                }
            } catch (AssertionError timedOut) {
                heard.add("timed out");
            }
            // The Amazon adapter relays no open event.
            String expected = platform.equals("amazon") ? "[loaded, closed]" : "[loaded, displayed, closed]";
            if (!heard.toString().equals(expected)) {
                wrong.add(platform + " " + heard);
            }
        }
        assertEquals("[]", wrong.toString());
    }

    private static final String[] REWARD = {"admob_new", "vungle", "facebook", "vk", "nend", "adcolony", "applovin",
            "mintegral", "oneway", "toutiao", "gdt", "sigmob", "baidu", "unity", "maio", "admob", "ironsource",
            "chartboost", "playableads", "playable_inner_promotion"};

    /** The adapters that take no reward from their network. */
    private static final List<String> NO_REWARD = java.util.Arrays.asList("adcolony", "applovin", "chartboost");

    private static List<String> readyKeys() {
        List<String> keys = new ArrayList<>();
        for (com.up.ads.adapter.platform.PlacementConfig entry : AdConfigManager.getInstance().getRewardVideoAdItems()) {
            AbstractAdAdapter ad = AdLoadManager.getInstance().getLoadedAd(entry.getKey());
            if (ad != null && ad.isReady()) {
                keys.add(entry.platformName);
            }
        }
        return keys;
    }

    @Test
    public void everyRewardNetworkLoadsShowsAndRewards() throws Exception {
        serve("rewardVideo", REWARD);
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> AdConfigManager.getInstance().getRewardVideoConfigs().size() == REWARD.length);
        UPRewardVideoAd video = UPRewardVideoAd.getInstance(game);
        video.load(null);
        try {
            await(() -> readyKeys().size() == REWARD.length);
        } catch (AssertionError timedOut) {
            List<String> missing = new ArrayList<>(java.util.Arrays.asList(REWARD));
            missing.removeAll(readyKeys());
            assertEquals("all ready", missing.toString());
        }
        // Each network's loaded ad is shown as the public class shows it: its events go to the listener.
        List<String> wrong = new ArrayList<>();
        for (String shown : showEachReadyRewardVideo()) {
            String platform = shown.substring(0, shown.indexOf(' '));
            if (!shown.equals(platform + (NO_REWARD.contains(platform) ? " [displayed, closed]" : " [displayed, rewarded, closed]"))) {
                wrong.add(shown);
            }
        }
        assertEquals("[]", wrong.toString());
    }

    /** Shows each reward-video network's loaded ad as the public class shows it, its events going to the listener: what each heard. */
    private static List<String> showEachReadyRewardVideo() throws Exception {
        List<String> shown = new ArrayList<>();
        for (com.up.ads.adapter.platform.PlacementConfig entry : AdConfigManager.getInstance().getRewardVideoAdItems()) {
            final List<String> heard = new ArrayList<>();
            AbstractAdAdapter ad = AdLoadManager.getInstance().getLoadedAd(entry.getKey());
            ad.setConfig(new com.up.ads.adapter.AdEventListener() {
                public void onAdOpened() {
                    heard.add("displayed");
                }

                public void onAdClosed() {
                    heard.add("closed");
                }

                public void onAdClicked() {
                }

                public void onAdLoaded() {
                }

                public void onAdOpenFail(String message) {
                    heard.add("failed " + message);
                }

                public void onAdRewarded() {
                    heard.add("rewarded");
                }
            });
            ad.show();
            await(() -> heard.contains("closed") || heard.toString().contains("failed"));
            shown.add(entry.platformName + " " + heard);
        }
        return shown;
    }

    @Test
    public void aRewardNetworkThatAlsoServesAnInterstitialLoadsAndRewards() throws Exception {
        final String[] shared = {"maio", "unity", "vungle"};
        serve("interstitial", shared);
        serve("rewardVideo", shared);
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> AdConfigManager.getInstance().getRewardVideoConfigs().size() == 3);
        // The reward-video entries are other adapters than the interstitial ones, on the same zone and placement.
        for (com.up.ads.adapter.platform.PlacementConfig entry : AdConfigManager.getInstance().getRewardVideoAdItems()) {
            entry.maioId = "zone2";
            entry.instanceId = "1";
        }
        final List<String> heard = new ArrayList<>();
        java.util.Map<String, UPInterstitialAd> interstitials = new java.util.HashMap<>();
        for (String platform : shared) {
            UPInterstitialAd ad = new UPInterstitialAd(game, "p_" + platform);
            ad.setUpInterstitialAdListener(new UPInterstitialAdListener() {
                public void onDisplayed() {
                }

                public void onClicked() {
                }

                public void onClosed() {
                    heard.add("closed");
                }

                public void onDisplayFailed(String message) {
                }
            });
            interstitials.put(platform, ad);
            if (!platform.equals("vungle")) {
                ad.load(null);
            }
        }
        await(() -> interstitials.get("maio").isReady() && interstitials.get("unity").isReady());
        // The reward video loads while the Vungle SDK starts for the interstitial and the Unity interstitial shows.
        interstitials.get("vungle").load(null);
        interstitials.get("unity").show();
        UPRewardVideoAd.getInstance(game);
        try {
            await(() -> readyKeys().size() == 3 && heard.contains("closed"));
        } catch (AssertionError timedOut) {
            assertEquals("all ready", readyKeys().toString());
        }
        assertEquals("[maio [displayed, rewarded, closed], unity [displayed, rewarded, closed], "
                + "vungle [displayed, rewarded, closed]]", new java.util.TreeSet<>(showEachReadyRewardVideo()).toString());
    }

    @Test
    public void aFacebookIdWithNoUnderscoreAndAZonelessAppLovinLoad() throws Exception {
        serve("rewardVideo", new String[]{"facebook", "applovin"});
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> AdConfigManager.getInstance().getRewardVideoConfigs().size() == 2);
        AdConfigManager.getInstance().getRewardVideoConfigs().get("p_facebook").getAdapters().get(0).placementId = "fbplacement";
        AdConfigManager.getInstance().getRewardVideoConfigs().get("p_applovin").getAdapters().get(0).zoneId = "";
        UPRewardVideoAd.getInstance(game);
        try {
            await(() -> readyKeys().size() == 2);
        } catch (AssertionError timedOut) {
            assertEquals("all ready", readyKeys().toString());
        }
    }

    @Test
    public void aFacebookBidThatLosesItsAuctionFailsTheLoad() throws Exception {
        serve("rewardVideo", new String[]{"facebook"});
        Files.write(new File(served, "auction.json").toPath(), "{\"default\": 2.0}".getBytes("UTF-8"));
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> AdConfigManager.getInstance().getRewardVideoConfigs().size() == 1);
        AdConfigManager.getInstance().getRewardVideoAdItems().get(0).enabled = true;
        final List<String> heard = new ArrayList<>();
        UPRewardVideoAd.getInstance(game).load(new com.up.ads.wrapper.video.UPRewardVideoLoadCallback() {
            public void onLoadSuccessed() {
                heard.add("loaded");
            }

            public void onLoadFailed() {
                heard.add("load failed");
            }
        });
        await(() -> !heard.isEmpty());
        assertEquals("[load failed] [pl_1 1.0 loss]", heard + " " + server.auctions);
    }

    @Test
    public void aFacebookIdWithNoUnderscoreLoadsAndShownAdsAreUsedUp() throws Exception {
        String[] platforms = {"facebook", "applovin", "gdt", "nend"};
        serve("interstitial", platforms);
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> AdConfigManager.getInstance().getInterstitialConfigs().size() == platforms.length);
        AdConfigManager.getInstance().getInterstitialConfigs().get("p_facebook").getAdapters().get(0).placementId = "fbplacement";
        final List<String> heard = new ArrayList<>();
        List<UPInterstitialAd> ads = new ArrayList<>();
        for (String platform : platforms) {
            UPInterstitialAd ad = new UPInterstitialAd(game, "p_" + platform);
            ad.setUpInterstitialAdListener(new UPInterstitialAdListener() {
                public void onDisplayed() {
                }

                public void onClicked() {
                }

                public void onClosed() {
                    heard.add("closed " + platform);
                }

                public void onDisplayFailed(String message) {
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
            ads.add(ad);
        }
        await(() -> heard.size() == platforms.length);
        assertEquals("[loaded p_applovin, loaded p_facebook, loaded p_gdt, loaded p_nend]", new java.util.TreeSet<>(heard).toString());
        // A shown ad is used up: it is no longer ready until it loads again.
        List<String> stillReady = new ArrayList<>();
        for (int i = 1; i < platforms.length; i++) {
            String platform = platforms[i];
            ads.get(i).show();
            await(() -> heard.contains("closed " + platform));
            if (ads.get(i).isReady()) {
                stillReady.add(platform);
            }
        }
        assertEquals("[]", stillReady.toString());
    }
}
