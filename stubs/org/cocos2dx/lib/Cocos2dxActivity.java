/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity. The engine (GL surface, JS runtime) is not
 * rebuilt: this is a plain Activity whose "GL thread" is the main looper, so the project's code runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
