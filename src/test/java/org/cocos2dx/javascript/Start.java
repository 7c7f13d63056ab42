package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mlgame.MLGamePay;
import com.mlgame.MLGameUser;
import com.up.ads.SdkTestBase;
import com.up.ads.UPAdsSdk;
import com.up.ads.abtest.HttpClient;
import com.up.ads.adconfig.AdConfigManager;
import com.up.ads.adconfig.InterstitialAdConfig;
import com.up.ads.tool.analytics.HolaWrapper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.server.SdkServer;

/**
 * The program's start in its host: starts the stand-in server on loopback and points the SDK's
 * server setting at it, launches AppActivity as Android does, shows the ad SDK's start (the config it
 * loaded, the events it sent, the analytics user id and event log), then makes the game's
 * bridge calls read from the file named by -Dstart.calls (one a line: a NativeMgr static method and
 * its arguments, separated by spaces), doing the engine's part, and prints what the game is sent
 * and what the sign-in and pay service received. Run by ./start (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(new File("stubs/data"));
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        Robolectric.buildActivity(AppActivity.class).setup();
        SdkTestBase.await(() -> UPAdsSdk.isInited() && !AdConfigManager.getInstance().getInterstitialConfigs().isEmpty()
                && !server.events.isEmpty() && HolaWrapper.getUserId() != null && !server.eventLog.isEmpty());
        System.out.println("ad SDK inited, abroad: " + UPAdsSdk.sIsIpForeign);
        for (InterstitialAdConfig config : AdConfigManager.getInstance().getInterstitialConfigs().values()) {
            System.out.println("interstitial placement " + config.getAdUnitId() + ": " + config.getAdapters().size() + " networks");
        }
        System.out.println("reward-video networks: " + AdConfigManager.getInstance().getRewardVideoAdItems().size());
        System.out.println("events the server got: " + server.events);
        System.out.println("analytics user id from the server: " + HolaWrapper.getUserId());
        System.out.println("event log the server got: " + server.eventLog);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            call(words);
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : Cocos2dxJavascriptJavaBridge.evaluated) {
                System.out.println("game sent: " + script);
            }
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
        }
        System.out.println("service got pay params: " + MLGamePay.getInstance().lastParams);
        System.out.println("service got role data: " + MLGameUser.getInstance().extraData);
        System.out.println("times the service showed its account centre: " + MLGameUser.getInstance().accountCenterShown);
        System.out.println("times the service showed its exit: " + MLGameUser.getInstance().exitShown);
        server.stop();
    }

    private static void call(String[] words) throws Exception {
        for (Method method : NativeMgr.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
            }
            method.invoke(null, args);
            return;
        }
        System.out.println("no such call: " + words[0] + " with " + (words.length - 1) + " arguments");
    }
}
