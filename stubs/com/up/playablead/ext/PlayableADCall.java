/*
 * Stand-in for the playable-ad check library (a native library with its Java entry points). The
 * check itself is not rebuilt: a check passes when it names a request ("fn"), and the listener the
 * SDK hands in is told through its onSuccess/onFailed(String) on the main looper.
 */
package com.up.playablead.ext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayableADCall {
    public static boolean isSoLoaded = true;
    public static final List<String> applied = new ArrayList<>();
    public static int launches;

    public static String getPlayAdId(String adapterType) {
        return "check_" + adapterType;
    }

    public static void notifyPlayAdApply(String playAdId) {
        applied.add(playAdId);
    }

    public static void notifyPlayAdLaunch(Context context) {
        launches++;
    }

    public static void notifyPlayAdCheck(final Map<String, Object> params, final Object listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object request = params.get("fn");
                String answer = request == null ? "onFailed" : "onSuccess";
                try {
                    Method method = listener.getClass().getMethod(answer, String.class);
                    method.setAccessible(true);
                    method.invoke(listener, String.valueOf(request));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
