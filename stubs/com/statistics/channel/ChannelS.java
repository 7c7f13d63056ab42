/*
 * Stand-in for the channel statistics library: it names the product (the app's package) that
 * the app was published as.
 */
package com.statistics.channel;

import android.content.Context;

public class ChannelS {
    private static final ChannelS INSTANCE = new ChannelS();

    public static ChannelS getInstance() {
        return INSTANCE;
    }

    public static String getProductId(Context context) {
        return context.getPackageName();
    }
}
