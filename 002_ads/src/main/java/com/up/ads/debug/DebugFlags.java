package com.up.ads.debug;

import com.up.ads.UpBaseSdk;
import com.up.ads.tool.LogHelper;

/** Whether the SDK's debug output is on: set by the game (setDebuggable) or by the debug switch file. */
public class DebugFlags {

    public static boolean isDebug() {
        return UpBaseSdk.isDebuggable() || LogHelper.sDebuggable;
    }
}
