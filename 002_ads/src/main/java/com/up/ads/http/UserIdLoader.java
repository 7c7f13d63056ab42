/*
 * Drives two HttpTask subclasses, one fetching remote configuration and one fetching a user id,
 * and keeps each in a field until it succeeds. Both success callbacks null their field, while the
 * failure callbacks do nothing, so a failed task stays referenced. The loader registers itself
 * with NetworkMonitor, and on reconnection it re-executes whichever task is still referenced and
 * idle. A successful user-id reply is parsed, broadcast inside the app's own package, stored in
 * SessionManager and PrefsHelper, and logged as an event.
 */
package com.up.ads.http;

import static com.up.ads.core.strings.CoreStrings.ACTION_USER_ID_UPDATED;
import static com.up.ads.core.strings.CoreStrings.EVENT_USER_ID_RESULT;
import static com.up.ads.core.strings.CoreStrings.EXTRA_USER_ID;
import static com.up.ads.core.strings.CoreStrings.KEY_REPORT_FLAG;
import static com.up.ads.core.strings.CoreStrings.KEY_SUCCESS;
import static com.up.ads.core.strings.CoreStrings.VALUE_FAILURE;
import static com.up.ads.core.strings.CoreStrings.VALUE_SUCCESS;
import static com.up.ads.strings.StringConstants.KEY_CODE;
import static com.up.ads.uff3f.decode.ApiKeys.KEY_USER_ID;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.up.ads.UpBaseSdk;
import com.up.ads.core.http.config.ConfigTask;
import com.up.ads.core.http.user.UserIdTask;
import com.up.ads.core.network.monitor.NetworkListener;
import com.up.ads.core.network.monitor.NetworkMonitor;
import com.up.ads.core.session.SessionManager;
import com.up.ads.analytics.sdk.logger.EventLogger;
import com.up.ads.analytics.sdk.logger.LogSwitches;
import com.up.ads.debug.AdLogger;
import com.up.ads.uff3f.identifier.PrefsHelper;

import org.json.JSONObject;

/**
 * 用户ID加载 & 配置拉取
 * - 通过 HttpTask 异步请求远程接口获取 user_id，持久化到 SessionManager
 * - 通过 NetworkMonitor 监听网络恢复后重试上次失败的请求
 */
public class UserIdLoader implements NetworkListener {

    /**
     * 启动配置拉取任务：
     * 1. 拉取远程配置 → 存入 SessionManager
     * 2. 注册网络监听，断网→联网时自动重试
     */
    public void start() {
        // Reuses a task left over from a failed run instead of creating a new one. While a task is
        // in flight the call does nothing.
        if (configTask != null && configTask.isRunning()) return;

        if (configTask == null) {
            configTask = new ConfigTask();
        }

        // The callback is replaced on every call. It runs on the HttpTask pool thread, so
        // saveConfig runs off the main thread.
        configTask.setCallback(new HttpCallback() {
            @Override
            public void onSuccess(String data, int code) {
                // Clearing the field marks the config as fetched, so later network changes do not
                // fetch it again.
                configTask = null;
                SessionManager.getInstance().saveConfig(data);
            }

            @Override
            public void onFailure(String msg, int code) {
            }
        });

        // Registered before the request starts, so a failure in this run is retried on the next
        // reconnection.
        NetworkMonitor.getInstance().addListener(this);

        configTask.execute();
    }

    @Override
    public void onNetworkChanged(boolean connected, boolean wasConnected) {
        // Only a change to connected matters, and wasConnected is ignored. A null task has
        // succeeded or never started; a running one is left alone.
        if (connected) {
            if (userIdRequest != null && !userIdRequest.isRunning()) {
                userIdRequest.execute();
            }
            if (configTask != null && !configTask.isRunning()) {
                configTask.execute();
            }
        }
    }

    /** 用户ID请求（进行中时不会重复触发） */
    UserIdTask userIdRequest;
    /** 配置拉取任务 */
    ConfigTask configTask;

    /**
     * 请求远程用户ID接口，返回后持久化
     * 通过广播通知其他组件 user_id 已更新
     */
    public void requestUserId() {
        try {
            // Same pattern as start: an in-flight request makes this a no-op, and a failed one is
            // reused.
            if (userIdRequest != null && userIdRequest.isRunning()) return;

            if (userIdRequest == null) {
                userIdRequest = new UserIdTask();
            }

            userIdRequest.setCallback(new HttpCallback() {
                @Override
                public void onSuccess(String data, int code) {
                    // Nulled before parsing. A reply with success false, or with JSON that cannot
                    // be parsed, therefore still counts as done and is not retried on
                    // reconnection.
                    userIdRequest = null;
                    if (LogSwitches.debug) AdLogger.logDebug("UserId onHttpRequestCompleted: " + data);
                    // An empty body, possible only if the task allows empty bodies, is ignored and
                    // no event is logged.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String eventValue;
                            // getBoolean, getString and getInt throw when a key is missing or has
                            // the wrong type. The catch below then skips the remaining steps,
                            // including the event log.
                            boolean success = json.getBoolean(KEY_SUCCESS);
                            if (success) {
                                String userId = json.getString(KEY_USER_ID);

                                Context context = UpBaseSdk.getContext();
                                // setPackage limits delivery to this app's own receivers. The
                                // broadcast is sent before the id is saved to SessionManager.
                                Intent intent = new Intent(ACTION_USER_ID_UPDATED)
                                        .setPackage(context.getPackageName())
                                        .putExtra(EXTRA_USER_ID, userId);
                                context.sendBroadcast(intent);

                                SessionManager.getInstance().setUserId(userId);

                                int reportFlag = json.getInt(KEY_CODE);
                                // Turns the reply code into a flag stored as a string: 200 becomes
                                // "1" and any other value "0".
                                reportFlag = reportFlag == 200 ? 1 : 0;
                                PrefsHelper.putString(context, KEY_REPORT_FLAG, String.valueOf(reportFlag));
                                eventValue = VALUE_SUCCESS;
                            } else {
                                eventValue = VALUE_FAILURE;
                            }
                            EventLogger.logEventWithValue(EVENT_USER_ID_RESULT, eventValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                }
            });

            NetworkMonitor.getInstance().addListener(this);

            // Any throwable from setup or execute is swallowed by the outer catch, so the caller
            // gets no signal.
            userIdRequest.execute();
        } catch (Throwable throwable) {
        }
    }
}
