package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.mlgame.MLGamePay;
import com.mlgame.MLGameUser;
import com.mlgame.sdk.plugin.MLAnalytics;
import com.up.ads.SdkTestBase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The game's bridge calls, through AppActivity and NativeMgr as the game makes them. */
public class NativeMgrTest extends SdkTestBase {
    private AppActivity activity;
    private final MLGameUser user = MLGameUser.getInstance();

    @Before
    public void start() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        user.features.add("exit");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxJavascriptJavaBridge.evaluated;
    }

    @Test
    public void loginSendsTheToken() {
        NativeMgr.MLSDKLogin();
        List<String> sent = sent();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).matches("window\\.SDKMgr\\.MLSDKResult\\('LOGINOK\\|token-\\d+'\\)"));
    }

    @Test
    public void failedLoginSendsLoginError() {
        activity.finish();
        NativeMgr.MLSDKLogin();
        assertEquals(Collections.singletonList("window.SDKMgr.MLSDKResult('LOGINERROR|')"), sent());
    }

    @Test
    public void logoutSendsOnLogout() {
        int logouts = MLAnalytics.getInstance().logouts;
        NativeMgr.MLSDKLogout();
        assertEquals(Collections.singletonList("window.SDKMgr.MLSDKResult('onLogout|')"), sent());
        assertEquals(logouts + 1, MLAnalytics.getInstance().logouts);
    }

    @Test
    public void switchAccountSendsOnSwitchAccountInBothForms() {
        NativeMgr.MLSDKLogout();
        NativeMgr.MLSDKSwitchAccount();
        NativeMgr.MLSDKLogin();
        NativeMgr.MLSDKSwitchAccount();
        List<String> sent = sent();
        assertEquals(4, sent.size());
        assertEquals("window.SDKMgr.MLSDKResult('onSwitchAccount|')", sent.get(1));
        assertEquals("window.SDKMgr.MLSDKResult('onSwitchAccount|')", sent.get(3));
    }

    @Test
    public void accountCentreIsShown() {
        int shown = user.accountCenterShown;
        NativeMgr.MLSDKUserInfo();
        sent();
        assertEquals(shown + 1, user.accountCenterShown);
    }

    @Test
    public void payHandsTheParamsToThePayServiceAndSendsNothing() {
        NativeMgr.MLSDKPay("gem60", "60 gems", "a pile", 600, "CNY", 1, 60, "s1", "Server 1",
                "42", "Hero", 7, "v2", "ext", "http://127.0.0.1/notify");
        assertTrue(sent().isEmpty());
        String params = MLGamePay.getInstance().lastParams.toString();
        assertTrue(params, params.contains("productId=gem60") && params.contains("price=600")
                && params.contains("roleLevel=7") && params.contains("payNotifyUrl=http://127.0.0.1/notify"));
    }

    @Test
    public void roleDataReachesSubmitExtraData() {
        NativeMgr.MLSDKEReport("roleId,42;level,7");
        assertEquals(Arrays.asList("roleId", "level"), new java.util.ArrayList<>(user.extraData.params.keySet()));
        assertEquals("42", user.extraData.params.get("roleId"));
        assertEquals("7", user.extraData.params.get("level"));
    }

    @Test
    public void exitUsesTheServiceExitWhereSupported() {
        int exits = user.exitShown;
        NativeMgr.exit();
        sent();
        assertEquals(exits + 1, user.exitShown);
    }

    @Test
    public void exitShowsTheConfirmDialogWithoutServiceExit() {
        user.features.remove("exit");
        NativeMgr.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("再玩一会", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("一会再玩", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());
    }

    @Test
    public void exitFromTheGameThreadShowsTheConfirmDialog() throws Exception {
        user.features.remove("exit");
        Throwable[] thrown = new Throwable[1];
        Thread game = new Thread(() -> {
            try {
                NativeMgr.exit();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        game.start();
        game.join();
        assertNull(thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
