package com.up.ads.analytics.keys;

/** The keys of the SDK's own event log, kept encoded and read through {@link StringDecoder}. */
public class EventKeys {

    private static final int OFFSET = 5;

    public static final String SESSION_START_KEY = StringDecoder.decode(new int[]{100, 5575, 106, 2230, 120, 7735, 116, 4440, 100, 5575, 121, 8776, 119, 2232}, OFFSET);
}
