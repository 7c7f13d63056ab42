package com.up.ads.analytics.model;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

public class EventUtil {

    public static EventRecord createEvent(String key, int type, EventLevel level, String value) {
        EventRecord rec = new EventRecord();
        rec.key = key;
        rec.type = type;
        rec.level = level;
        rec.value = value;
        rec.time = System.currentTimeMillis();
        return rec;
    }

    public static String toJson(List<Map<String, String>> list) {
        return list == null ? null : new JSONArray(list).toString();
    }
}
