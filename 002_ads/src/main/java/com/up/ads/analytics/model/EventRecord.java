package com.up.ads.analytics.model;

/** One event of the SDK's event log. The type tells its form: 3 key only, 4 with a value, 5 a list, 6 a device event. */
public class EventRecord {
    public String key;
    public int type;
    public EventLevel level;
    public String value;
    public String deviceId;
    public long time;
}
