/*
 * Base layer that UPAdsSdk.initSdk starts first. It records the overseas choice in ChannelConfig,
 * then sets up logging, the context helper, decoding, analytics reporting, a storage check and the
 * HolaWrapper SDK, only once. It also holds debug and reporting flags that other code reads
 * through static getters.
 */
package com.up.ads;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;
import com.up.ads.uff3f.identifier.ContextHelper;
import com.up.ads.uff3f.identifier.ThreadHelper;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.StorageUtils;
import com.up.channel.ChannelConfig;
import com.up.ads.tool.analytics.HolaWrapper;

public class UpBaseSdk {

    private static Context sContext;
    private static boolean sInited = false;
    private static boolean sIsOpenReporting;
    private static boolean sCpLogable = false;

    public static boolean baseFlavorIsForeign() {
        // Compares two different string literals, so it always returns false.
        return "domestic".equals("foreign");
    }

    public static Context getContext() {
        return sContext;
    }

    public static void init(Context context) {
        // The flag is set before any work, so a second call, even with another context, does
        // nothing.
        if (!sInited) {
            sInited = true;
            sContext = context.getApplicationContext();
            LogHelper.enableLogModeByFile(context);
            // 检测strTable中是否有空值
            ThreadHelper.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (!ApiKeys.areStringsValid()) {
                        LogHelper.i("BaseStrTable exist empty string.....");
                    }
                }
            });
            ContextHelper.init(context.getApplicationContext());
            UpDecode.initWithContext(context.getApplicationContext());
            AnalyticsReporter.collectCommonParams();
            AnalyticsReporter.startReporting();
          
            StorageUtils.checkAvailableSpaceOfDesk();

        	HolaWrapper.initSdk(context.getApplicationContext(), null, null);
        }
    }

    /**
     * base初始化，提供区域策略选择
     */
    public static void init(Context context, boolean isForeign) {
        // Set before the guarded init, so it changes on every call, even after base setup has
        // already run.
        ChannelConfig.isOverseas = isForeign;
        init(context);
    }
    
    
    public static boolean isDebuggable() {
    	return sCpLogable;
    }

    public static boolean isOpenReporting() {
        return sIsOpenReporting;
    }

    public static void setDebuggable(boolean flag) {
        sCpLogable = flag;
    }

    public static void setIsOpenReporting(boolean isOpenReporting) {
        sIsOpenReporting = isOpenReporting;
    }
}
