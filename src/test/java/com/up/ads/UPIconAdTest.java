package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.ads.mediation.config.SdkConfig;
import com.up.ads.wrapper.icon.IconAd;
import com.up.ads.wrapper.icon.UPIconAdListener;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Icon ads as a game uses them: load, show, click, remove, with icons from the served config. */
public class UPIconAdTest extends SdkTestBase {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private UPIconAd ad;

    /** Starts the SDK and loads an icon ad, which waits for the config. */
    private void load() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(activity, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        ad = new UPIconAd(activity);
        ad.setUpIconAdListener(new UPIconAdListener() {
            public void onLoadSuccessed() { heard.add("loaded"); }
            public void onLoadFailed() { heard.add("failed"); }
            public void onDisplayed() { heard.add("displayed"); }
            public void onClicked() { heard.add("clicked"); }
        });
        ad.loadIconAd();
        await(() -> !heard.isEmpty());
    }

    private FrameLayout show() {
        FrameLayout container = new FrameLayout(activity);
        ad.showIconAd(container, 1f);
        return container;
    }

    private static String text(View container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    /** The config's icon that the container shows. */
    private static IconAd shown(View container) {
        for (IconAd icon : SdkConfig.getInstance().getIcons()) {
            if (icon.title.equals(text(container, R.id.up_icon_title))) {
                return icon;
            }
        }
        throw new AssertionError("no such icon");
    }

    @Test
    public void loadNeedsAListenerAndSucceedsOnceTheConfigIsIn() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> new UPIconAd(RuntimeEnvironment.getApplication()).loadIconAd());
        load();
        assertEquals(Arrays.asList("loaded"), heard);
    }

    @Test
    public void showAddsTheIconAndTracksBothExposures() throws Exception {
        load();
        FrameLayout container = show();
        assertEquals(1, container.getChildCount());
        IconAd icon = shown(container);
        assertEquals(icon.description, text(container, R.id.up_icon_desc));
        assertTrue(heard.contains("displayed"));
        await(() -> server.tracks.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(icon.exposureUrl, icon.secondExposureUrl)), new HashSet<>(server.tracks));
    }

    @Test
    public void clickTracksAndOpensTheMarketWhenTheDeepLinkHasNoApp() throws Exception {
        load();
        FrameLayout container = show();
        IconAd icon = shown(container);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + icon.packageName));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market,
                ShadowResolveInfo.newResolveInfo("store", "com.example.store", "com.example.store.Details"));
        container.findViewById(R.id.up_icon_title).performClick();
        assertTrue(heard.contains("clicked"));
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        await(() -> server.tracks.contains(icon.clickTrackUrl));
    }

    @Test
    public void removeEmptiesAndHidesTheContainer() throws Exception {
        load();
        FrameLayout container = show();
        ad.removeIconAd(container);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void theWeightedPickReachesEveryIcon() throws Exception {
        load();
        int icons = SdkConfig.getInstance().getIcons().size();
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 40 && titles.size() < icons; i++) {
            heard.clear();
            ad.loadIconAd();
            await(() -> heard.contains("loaded"));
            titles.add(text(show(), R.id.up_icon_title));
        }
        assertEquals(icons, titles.size());
    }

    @Test
    public void showAfterRemoveShowsNothing() throws Exception {
        load();
        ad.removeIconAd(show());
        heard.clear();
        assertEquals(0, show().getChildCount());
        assertTrue(heard.isEmpty());
    }
}
