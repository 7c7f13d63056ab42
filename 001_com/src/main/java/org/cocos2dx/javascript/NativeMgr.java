/*
 * Bridges a Cocos2d-x JavaScript game to the MLGame SDK through static methods. init stores the
 * activity in the shared static app, registers the SDK listener and then initialises the SDK, so
 * it has to run before the calls that use app or expect callbacks. Calls from JS for login,
 * logout, pay, account center and exit are posted to the SDK's main thread, and isSupport checks
 * guard the optional features. SDK callbacks go the other way: they hop to the UI thread, and
 * CallMLSDKResult then posts a JS call to the GL thread that passes an 'event|params' string to
 * window.SDKMgr.MLSDKResult.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;

import com.mlgame.MLGamePay;
import com.mlgame.MLGameSDK;
import com.mlgame.MLGameUser;
import com.mlgame.sdk.IScreenCapturerCallBack;
import com.mlgame.sdk.MLGameListener;
import com.mlgame.sdk.MLInitResult;
import com.mlgame.sdk.MLPayParams;
import com.mlgame.sdk.MLPayResult;
import com.mlgame.sdk.MLUserExtraData;
import com.mlgame.sdk.plugin.MLAnalytics;
import com.mlgame.sdk.verify.MLGameToken;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeMgr {

    //调试标签
    private static final String TAG = "NativeMgr";

    //---------成员变量---------
    //应用主活动（提供上下文语境功能）
    private static AppActivity app;

    /**
     * Registers one anonymous listener for all SDK events; only logout, account switch and auth
     * results are forwarded to JS, and the rest are logged or ignored.
     */
    private static void BindMLGameSDKListener()
    {
        //注册SDK回调
        MLGameSDK.getInstance().setSDKListener(new MLGameListener()
        {
            // Init, login and pay results that arrive here are ignored; a successful login reaches
            // JS only as the token from onAuthResult.
            @Override
            public void onInitResult(MLInitResult result) {
            }

            @Override
            public void onLoginResult(Map map) {
            }

            @Override
            public void onPayResult(MLPayResult result) {
            }

            @Override
            public void onLogout() {
                //显示退出登录
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Log.i("MLGameSDK", "个人中心退出帐号成功");
                        CallMLSDKResult("onLogout","");
                    }
                });
            }

            @Override
            public void onSwitchAccount() {
                //显示切换帐号登录回调
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Log.i("MLGameSDK", "切换账号成功");
                        CallMLSDKResult("onSwitchAccount","");
                    }
                });
            }

            @Override
            public void onSwitchAccount(Map map) {
                //显示切换帐号登录回调
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Log.i("onSwitchAccount", "切换帐号并登录成功" + map.toString());
                        CallMLSDKResult("onSwitchAccount","");
                    }
                });
            }

            @Override
            public void onAuthResult(final MLGameToken authResult) {
                //登录结果回调
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // On success JS receives LOGINOK with the token as params, so the string
                        // is LOGINOK, a bar, then the token; on failure it receives LOGINERROR
                        // with empty params.
                        if (authResult.isSuc()) {
                            String token = authResult.getToken();
                            Log.i("MLGameSDK", "MLSDK 获取token成功");
                            CallMLSDKResult("LOGINOK",token);
                        } else {
                            Log.i("MLGameSDK", "MLSDK 获取token失败");
                            CallMLSDKResult("LOGINERROR","");
                        }
                    }
                });

            }

            @Override
            public Bitmap onBitmap() {
                // No bitmap is supplied to the SDK.
                return null;
            }

            @Override
            public void onCustomData(String data) {
            }

            public void onScreenCapturer(IScreenCapturerCallBack iScreenCapturerCallBack) {
            }

            @Override
            public void onResult(int resultCode, String message) {
                //初始化、登录、登出等操作结果回调
                MLGameSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Log.d("MLGameSDK", "onResult:" + message);
                        switch (resultCode) {
                            case 1:
                                Log.i("MLGameSDK", "初始化成功");
                                break;
                            case 5:
                                Log.i("MLGameSDK", "登录失败");
                                break;
                            case 2:
                                Log.i("MLGameSDK", "初始化失败");
                                break;
                            case 8:
                                MLAnalytics.getInstance().logout();
                                Log.i("MLGameSDK", "登出成功");
                                break;
                            default:
                                Log.i("MLGameSDK", "onResult message:" + message);
                                break;
                        }
                    }
                });
            }
        });
    }

    private static void CallMLSDKResult(String eventName,String eventParams)
    {
        //转义反斜杠和单引号，避免参数破坏拼接的JS字符串
        final String e = String.valueOf(eventName).replace("\\", "\\\\").replace("'", "\\'");
        final String p = String.valueOf(eventParams).replace("\\", "\\\\").replace("'", "\\'");
        // evalString has to run on the GL thread, where the Cocos JavaScript engine runs; the
        // event and params are joined with a bar into one string argument.
        app.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                Cocos2dxJavascriptJavaBridge.evalString("window.SDKMgr.MLSDKResult('" + e + "|" + p + "')");
            }
        });
    }

    public static void MLSDKEReport(String paramStr) {
        //数据上报：
        Log.i(TAG,"MLSDKEReport:"+paramStr);
        // Submits only when the SDK supports submitExtraData; otherwise the call is just logged.
        if (MLGameUser.getInstance().isSupport("submitExtraData")) {
            //角色登录后上报
            MLUserExtraData mlUserExtraData = new MLUserExtraData();

            // Expects semicolon-separated key,value pairs: a,1;b,2 gives setParam(a,1) and then
            // setParam(b,2); a part with no comma makes OneParam[1] throw
            // ArrayIndexOutOfBoundsException, and any text after a second comma is dropped.
            String[] params = paramStr.split(";");
            for (int i = 0; i < params.length; i++)
            {
                String[] OneParam = params[i].split(",");
                mlUserExtraData.setParam(OneParam[0], OneParam[1]);
            }

            MLGameUser.getInstance().submitExtraData(mlUserExtraData);
        }
    }

    private static void MLSDKExit()
    {
        //退出中心或者退出游戏
        if (MLGameUser.getInstance().isSupport("exit")) {
            MLGameSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MLGameUser.getInstance().exit();
                }
            });
        } else {
            // JS calls exit from its own thread; the dialog is built and shown on the UI thread.
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(app);
                    builder.setTitle("退出确认");
                    builder.setMessage("再玩一会");
                    builder.setCancelable(true);
                    // The positive button only closes the dialog, as does back because the dialog
                    // is cancelable; the neutral button finishes the activity, and then
                    // System.exit(0) ends the process.
                    builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            app.finish();
                            System.exit(0);
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    public static void MLSDKLogin()
    {
        //登录
        MLGameSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MLGameUser.getInstance().login();
            }
        });
    }

    public static void MLSDKLogout()
    {
        //退出登录
        if (MLGameUser.getInstance().isSupport("logout")) {
            MLGameSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MLGameUser.getInstance().logout();
                }
            });
        }
    }

    public static void MLSDKPay(String productID,
                              String productName,
                              String productDesc,
                              int price,
                              String currency,
                              int buyNum,
                              int coinNum,
                              String serverID,
                              String serverName,
                              String roleID,
                              String roleName,
                              int roleLevel,
                              String vip,
                              String extension,
                              String noticeUrl
    )
    {
        //调用充值
        final String _productID = productID;
        final String _productName = productName;
        final String _productDesc = productDesc;
        final int _price = price;
        final String _currency = currency;
        final int _buyNum = buyNum;
        final int _coinNum = coinNum;
        final String _serverID = serverID;
        final String _serverName = serverName;
        final String _roleID = roleID;
        final String _roleName = roleName;
        final int _roleLevel = roleLevel;
        final String _vip = vip;
        final String _extension = extension;
        final String _noticeUrl = noticeUrl;
        MLGameSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final MLPayParams payParams = new MLPayParams();
                payParams.setProductId(_productID);//商品ID
                payParams.setProductName(_productName);//商品名称
                payParams.setProductDesc(_productDesc);//商品描述
                payParams.setPrice(_price);//价格
                payParams.setCurrency(_currency);//货币
                payParams.setBuyNum(_buyNum);//购买数量
                payParams.setCoinNum(_coinNum);//游戏币数量
                payParams.setServerId(_serverID);//服务器ID
                payParams.setServerName(_serverName);//服务器名称
                payParams.setRoleId(_roleID);//角色ID
                payParams.setRoleName(_roleName);//角色名称
                payParams.setRoleLevel(_roleLevel);//角色等级
                payParams.setVip(_vip);//角色VIP等级
                payParams.setExtension(_extension);//拓展数据
                payParams.setPayNotifyUrl(_noticeUrl);//通知地址
                MLGamePay.getInstance().pay(app, payParams);
                Log.i("MLSDK", "Pay:" + payParams.toString());
            }
        });
    }

    public static void MLSDKSwitchAccount()
    {
        //切换账号
        MLGameSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Called without an isSupport check, as login is; the outcome comes back through
                // the onSwitchAccount callbacks.
                MLGameUser.getInstance().switchLogin();//切换帐号
            }
        });
    }

    public static void MLSDKUserInfo()
    {
        //用户中心
        if (MLGameUser.getInstance().isSupport("showAccountCenter")) {
            MLGameSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MLGameUser.getInstance().showAccountCenter();
                }
            });
        }
    }

    /**
     * Public entry point for JS that hands off to MLSDKExit.
     */
    public static void exit()
    {
        //退出游戏
        MLSDKExit();

    }

    public static void init(AppActivity _activity)
    {
        Log.i(TAG,"init: ok");

        // app is stored first, and the listener is registered before init and onCreate, so results
        // from initialisation already find a listener and a non-null app.
        app = _activity;

        //注册回调
        BindMLGameSDKListener();

        //初始化SDK
        MLGameSDK.getInstance().init(app);

        //SDK OnCreate
        MLGameSDK.getInstance().onCreate();
    }
}
