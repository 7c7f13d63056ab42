/*
 * Holds a fixed list of country-code lookup URLs, plus getters that each pick an overseas or
 * domestic string constant by reading ChannelConfig.isOverseas at call time.
 */
package com.up.ads.abtest;

import com.up.ads.strings.StringConstants;
import com.up.channel.ChannelConfig;

public class CountryCodeConfig {
    /**
     * Six URLs, each with the same path on a different host, kept in declaration order.
     */
    public static final String[] countryCodeUrls = {
            "http://203.0.113.1/get_country_code",
            "http://203.0.113.2/get_country_code",
            "http://203.0.113.3/get_country_code",
            "http://203.0.113.4/get_country_code",
            "http://203.0.113.5/get_country_code",
            "http://203.0.113.6/get_country_code"
    };

    /**
     * Each getter returns the overseas constant when ChannelConfig.isOverseas is true and the
     * domestic one otherwise. The flag is read on every call, and no value is cached here.
     */
    public static String getCountryCodeEndpoint() {
        return ChannelConfig.isOverseas ? StringConstants.ENDPOINT_OVERSEAS : StringConstants.ENDPOINT_DOMESTIC;
    }

    public static String getCountryCodeKey() {
        return ChannelConfig.isOverseas ? StringConstants.KEY_OVERSEAS : StringConstants.KEY_DOMESTIC;
    }

    public static String getCountryCodeField() {
        return ChannelConfig.isOverseas ? StringConstants.FIELD_OVERSEAS : StringConstants.FIELD_DOMESTIC;
    }

    public static String getCountryCodeTag() {
        return ChannelConfig.isOverseas ? StringConstants.TAG_OVERSEAS : StringConstants.TAG_DOMESTIC;
    }

    public static String getCountryCodeName() {
        return ChannelConfig.isOverseas ? StringConstants.NAME_OVERSEAS : StringConstants.NAME_DOMESTIC;
    }

    public static String getCountryCodeValue() {
        return ChannelConfig.isOverseas ? StringConstants.VALUE_OVERSEAS : StringConstants.VALUE_DOMESTIC;
    }

    public static String getCountryCodeLabel() {
        return ChannelConfig.isOverseas ? StringConstants.LABEL_OVERSEAS : StringConstants.LABEL_DOMESTIC;
    }
}
