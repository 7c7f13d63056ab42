package com.up.channel;

import com.up.ads.abtest.CountryCodeConfig;

/** The SDK's channel: which side (overseas or domestic) it serves, as the SDK's start sets it. */
public class ChannelConfig {

    public static boolean isOverseas;

    public static String getChannel() {
        return CountryCodeConfig.getCountryCodeTag();
    }
}
