package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.up.ads.abtest.HttpClient;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.debug.DebugAdUnits;
import com.up.ads.debug.UPInterstitialDebugActivity;
import com.up.ads.debug.UPRewardVideoDebugActivity;
import com.up.ads.loader.AdLoadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.SdkServer;

/** The interstitial and reward-video debug screens, opened as a game opens them. */
public class DebugScreensTest extends SdkTestBase {

    private Activity game;

    private void startSdk() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        await(() -> !AdConfigManager.getInstance().getInterstitialConfigs().isEmpty());
    }

    private FragmentActivity open(Class<? extends FragmentActivity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View view(View parent, String id) {
        return parent.findViewById(parent.getResources().getIdentifier(id, "id", parent.getContext().getPackageName()));
    }

    private static RecyclerView list(FragmentActivity screen, String container) {
        return (RecyclerView) ((android.view.ViewGroup) view(screen.getWindow().getDecorView(), container)).getChildAt(0);
    }

    /** The row the list shows at a position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int color(View view, String name) {
        return view.getResources().getColor(view.getResources().getIdentifier(name, "color", view.getContext().getPackageName()));
    }

    /** The screen's title, and its union list with one row per union of the screen's type. */
    private static RecyclerView unions(FragmentActivity screen, String title, List<String> names) {
        assertEquals(title, ((TextView) view(screen.getWindow().getDecorView(), "txt_ad_type")).getText().toString());
        RecyclerView unions = list(screen, "adUnionLayout");
        assertEquals(names.size(), unions.getAdapter().getItemCount());
        return unions;
    }

    /** Waits for the network's ad to load, then presses refresh. */
    private static void awaitLoaded(FragmentActivity screen, String key) throws Exception {
        await(() -> AdLoadManager.getInstance().getLoadedAd(key) != null);
        view(screen.getWindow().getDecorView(), "icon_ad_refresh").performClick();
    }

    private static List<String> log(FragmentActivity screen) {
        RecyclerView list = list(screen, "logMessageLayout");
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            lines.add(((TextView) row(list, i)).getText().toString());
        }
        return lines;
    }

    @Test
    public void interstitialScreenListsEveryNetworkWithItsState() throws Exception {
        startSdk();
        UPInterstitialAd.showInterstitialDebugActivity(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UPInterstitialDebugActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity screen = open(UPInterstitialDebugActivity.class, started);

        ArrayList<String> names = DebugAdUnits.getUnionNamesOfType1();
        RecyclerView unions = unions(screen, "插屏(海外)", names);

        // The config's inner entry loads from the config's promoted apps; nend is not in the config.
        awaitLoaded(screen, "inner_inner-1");
        View inner = row(unions, names.indexOf("inner"));
        assertEquals("inner", ((TextView) view(inner, "ad_name")).getText().toString());
        assertEquals(color(inner, "debug_color_green"), color(inner));
        assertEquals(View.VISIBLE, view(inner, "layout_ad_play").getVisibility());
        View nend = row(unions, names.indexOf("nend"));
        assertEquals(View.GONE, view(nend, "layout_ad_play").getVisibility());
    }

    @Test
    public void rewardScreenPlaysALoadedNetworkIntoTheLog() throws Exception {
        startSdk();
        FragmentActivity screen = open(UPRewardVideoDebugActivity.class, new Intent(game, UPRewardVideoDebugActivity.class));
        ArrayList<String> names = DebugAdUnits.getUnionNamesOfType2();
        RecyclerView unions = unions(screen, "激励视频(海外)", names);

        awaitLoaded(screen, "admob_reward_video");
        View admob = row(unions, names.indexOf("admob"));
        assertEquals(color(admob, "debug_color_green"), color(admob));
        view(admob, "layout_ad_play").performClick();
        await(() -> log(screen).contains("admob onAdClosed "));
        assertEquals("admob onAdOpened ", log(screen).get(0));
        // the game loads again, which drops the shown ad: a second tap before a refresh says it is not loaded
        UPRewardVideoAd.getInstance(game).load(null);
        view(admob, "layout_ad_play").performClick();
        assertEquals("admob广告没有加载好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConfigClosesTheScreenWithItsMessage() throws Exception {
        File data = Files.createTempDirectory("debug").toFile();
        JSONObject configs = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/ad_config.json").toPath()), StandardCharsets.UTF_8));
        configs.getJSONObject("org.cocos2dx.javascript").remove("interstitial");
        Files.write(new File(data, "ad_config.json").toPath(), configs.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new SdkServer(data);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        UPAdsSdk.init(Robolectric.buildActivity(Activity.class).setup().get(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        await(() -> AdConfigManager.getInstance().getInterstitialConfigs().isEmpty()
                && !AdConfigManager.getInstance().getRewardVideoConfigs().isEmpty());

        FragmentActivity screen = Robolectric.buildActivity(UPInterstitialDebugActivity.class).create().get();
        assertTrue(screen.isFinishing());
        assertEquals("没有拿到配置，请确认后再试", ShadowToast.getTextOfLatestToast());
    }
}
