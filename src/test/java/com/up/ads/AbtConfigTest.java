package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.hola.sdk.HolaAnalysis;
import com.up.ads.abtest.AbtConfigManager;
import com.up.ads.abtest.HttpClient;
import com.up.ads.strings.StringConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.uff3f.identifier.PrefsHelper;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The A/B-test config as the game asks for it: initAbtConfigJson, getAbtConfig, getAbtConfigString. */
public class AbtConfigTest extends SdkTestBase {
    private static final String DEAD_SERVER = "http://127.0.0.1:1";

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The A/B managers and the account are static and would outlive a test (SdkTestBase resets the config one). */
    @Before
    public void noManagers() throws Exception {
        for (String name : new String[]{"defaultInstance", "keyedInstance", "gameAccountId"}) {
            Field field = AbtConfigManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void debugOff() {
        UPAdsSdk.setDebuggable(false);
    }

    /** Starts the game (and so the SDK) and waits for the default (account-less) config the start fetches. */
    private void startSdk() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> PrefsHelper.hasKey(context(), StringConstants.KEY_ABT_CONFIG_FALLBACK));
    }

    private void initAbt(String account) {
        UPAdsSdk.initAbtConfigJson(account, false, 2, "group", "label", 3, null);
    }

    /** Starts the SDK with the server up, then asks for an account's config once it is down (debug log on). */
    private void initWhileTheServerIsDown() throws Exception {
        startSdk();
        UPAdsSdk.setDebuggable(true);
        System.setProperty(HttpClient.SERVER_PROPERTY, DEAD_SERVER);
        initAbt("player-1");
    }

    /** Moves the clock on, then lets any request started meanwhile answer. */
    private static void runFor(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int logged(String text) {
        List<ShadowLog.LogItem> items = new ArrayList<>(ShadowLog.getLogsForTag(LogHelper.TAG));
        items.removeIf(item -> !item.msg.contains(text));
        return items.size();
    }

    @Test
    public void anAccountGetsItsGroupsConfigPerPlacement() throws Exception {
        startSdk();
        initAbt("player-2");
        await(() -> PrefsHelper.hasKey(context(), StringConstants.KEY_ABT_CONFIG));
        JSONObject config = UPAdsSdk.getAbtConfig("inter_main");
        assertEquals("long_gap", config.getString("group"));
        assertEquals(120, config.getInt("intervalSeconds"));
        assertEquals(config.toString(), UPAdsSdk.getAbtConfigString("inter_main"));
    }

    @Test
    public void noConfigWithoutAnAccountOrPlacementOrWhenTurnedOff() throws Exception {
        startSdk();
        initAbt("");
        assertNull("the default config is there, but no account", UPAdsSdk.getAbtConfig("inter_main"));
        initAbt("player-1");
        await(() -> PrefsHelper.hasKey(context(), StringConstants.KEY_ABT_CONFIG));
        assertNull(UPAdsSdk.getAbtConfig(""));
        PrefsHelper.putBoolean(context(), UPAdsSdk.KEY_ADS_ABTEST_DISENALBE, true);
        assertNull(UPAdsSdk.getAbtConfig("inter_main"));
    }

    @Test
    public void theDefaultConfigServesWhenNoAccountConfigIsCached() throws Exception {
        initWhileTheServerIsDown();
        assertEquals("default", UPAdsSdk.getAbtConfig("inter_main").getString("group"));
    }

    @Test
    public void aFailingServerIsTriedEightTimes() throws Exception {
        initWhileTheServerIsDown();
        for (int tries = 1; tries <= 8; tries++) {
            int expected = tries;
            await(() -> logged("ABTest request fail") == expected);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1L << tries));
        }
        runFor(Duration.ofMinutes(10));
        assertEquals(8, logged("ABTest request fail"));
    }

    @Test
    public void anAnswerCancelsThePendingRetry() throws Exception {
        initWhileTheServerIsDown();
        await(() -> logged("ABTest request fail") == 1);
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        UPAdsSdk.getAbtConfig("inter_main");
        await(() -> PrefsHelper.hasKey(context(), StringConstants.KEY_ABT_CONFIG));
        runFor(Duration.ofSeconds(2));
        assertEquals("one request after the failure", 1, logged("ABTest Result"));
    }

    @Test
    public void aMissingConfigIsReportedOnceADay() throws Exception {
        System.setProperty(HttpClient.SERVER_PROPERTY, DEAD_SERVER);
        Robolectric.buildActivity(AppActivity.class).setup();
        initAbt("player-1");
        int before = HolaAnalysis.events.size();
        assertNull(UPAdsSdk.getAbtConfig("inter_main"));
        assertNull(UPAdsSdk.getAbtConfig("inter_main"));
        List<String> events = new ArrayList<>(HolaAnalysis.events);
        assertEquals(1, events.subList(before, events.size()).stream()
                .filter(event -> event.startsWith("_NEW_ABT_E {")).count());
    }
}
