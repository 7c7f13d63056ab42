package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.up.ads.adapter.banner.BannerAdapter;
import com.up.ads.adapter.factory.AdCallback;
import com.up.ads.adapter.factory.AdapterFactory;
import com.up.ads.adapter.platform.PlacementConfig;
import com.up.ads.adapter.platform.AdType;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.wrapper.banner.BannerAdBase;
import com.up.ads.wrapper.banner.UPBannerAdListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Banners and rectangles as a game shows them, on the config the stand-in server serves. */
public class BannerAdTest extends SdkTestBase {
    private final List<String> heard = new ArrayList<>();
    private Activity game;
    private FrameLayout container;

    @Before
    public void startSdk() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(game);
        UPAdsSdk.init(game, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        await(() -> AdConfigManager.getInstance().getBannerConfigs().containsKey("banner_none"));
    }

    /** Puts the ad's view in the game's container, with a listener that notes what it hears. */
    private <T extends BannerAdBase> T listen(T ad) {
        ad.setUpBannerAdListener(new UPBannerAdListener() {
            public void onLoadSuccessed(String placementId) { heard.add("loaded " + placementId); }
            public void onLoadFailed(String placementId) { heard.add("failed " + placementId); }
            public void onClicked() { heard.add("clicked"); }
        });
        container.addView(ad.getView());
        return ad;
    }

    private <T extends BannerAdBase> T show(T ad) throws Exception {
        listen(ad).load();
        await(() -> !heard.isEmpty());
        return ad;
    }

    private static View network(BannerAdBase ad) {
        return ((ViewGroup) ad.getView()).getChildAt(0);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aBannerShowsItsNetworkInTheContainerAndRelaysClicks() throws Exception {
        UPBannerAd ad = show(new UPBannerAd(game, "banner_main"));
        assertSame(ad.getView(), container.getChildAt(0));
        assertTrue(network(ad) instanceof AdView);
        network(ad).performClick();
        assertEquals("[loaded banner_main, clicked]", heard.toString());
    }

    @Test
    public void theBannerLoadsAgainAtTheRefreshIntervalUntilDestroyed() throws Exception {
        UPBannerAd ad = show(new UPBannerAd(game, "banner_main"));
        idleFor(29);
        assertEquals(1, heard.size());
        idleFor(1);
        await(() -> heard.size() == 2);
        ad.destroy();
        assertEquals(0, container.getChildCount());
        assertNull(network(ad));
        idleFor(60);
        assertEquals("[loaded banner_main, loaded banner_main]", heard.toString());
    }

    @Test
    public void aRectangleMovesOnFromAFailingNetworkToAMediumRectangle() throws Exception {
        UPRectangleAd ad = show(new UPRectangleAd(game, "rect_main"));
        assertEquals("[loaded rect_main]", heard.toString());
        assertEquals(AdSize.MEDIUM_RECTANGLE, ReflectionHelpers.getField(network(ad), "adSize"));
    }

    @Test
    public void aNetworkThatNeverAnswersTimesOutAndThePlacementFails() throws Exception {
        listen(new UPBannerAd(game, "banner_none")).load();
        idleFor(4);
        assertEquals("[]", heard.toString());
        idleFor(1);
        assertEquals("[failed banner_none]", heard.toString());
    }

    @Test
    public void eachNetworkOfTheFactoryLoadsThroughItsSdk() throws Exception {
        String[][] entries = {
                {"admob", "", "admob-banner-1", ""}, {"facebook", "", "fb-banner-1", ""}, {"vk", "", "42", ""},
                {"applovin", "", "", "al-key"}, {"amazon", "", "", "amz-key"}, {"gdt", "gdt-app", "gdt-pos", ""},
                {"baidu", "bd-sid", "bd-place", ""}};
        for (String[] entry : entries) {
            PlacementConfig placement = new PlacementConfig(AdType.BANNER);
            placement.platformName = entry[0];
            placement.appId = entry[1];
            placement.placementId = entry[2];
            placement.appKey = entry[3];
            BannerAdapter adapter = AdapterFactory.createAdapter(game, entry[0]);
            adapter.setPlacement(placement);
            adapter.load(new AdCallback() {
                public void onLoaded() { heard.add(entry[0]); }
                public void onFailed(String message) { heard.add(message); }
            });
            await(() -> heard.size() == 1);
            assertEquals(entry[0], heard.remove(0));
        }
    }

    @Test
    public void aDestroyedGdtBannerHearsNoMoreFromItsView() throws Exception {
        PlacementConfig placement = new PlacementConfig(AdType.BANNER);
        placement.appId = "gdt-app";
        placement.placementId = "gdt-pos";
        BannerAdapter adapter = AdapterFactory.createAdapter(game, "gdt");
        adapter.setPlacement(placement);
        adapter.load(new AdCallback() {
            public void onLoaded() { heard.add("loaded"); }
            public void onFailed(String message) { heard.add(message); }
        });
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", heard.toString());
    }
}
