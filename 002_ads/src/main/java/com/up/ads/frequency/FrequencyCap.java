/*
 * Limits how often one placement's ad may show, and picks ids by show number. canShow runs three
 * checks in order: a minimum wait since SDK init, a session count of refused checks, then a daily
 * show count kept in shared preferences under a key for the current day. recordShown clears the
 * session count and stores the raised daily count. getNextId and getSecondaryId look up ids by the
 * next show number of the day.
 */
package com.up.ads.frequency;

import android.text.format.DateUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.uff3f.identifier.PrefsHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FrequencyCap {
    /**
     * Keyed by the 1-based show number of the day as a decimal string, e.g. "3" for the third show
     * today.
     */
    private Map<String, String> ids = new ConcurrentHashMap<>();
    private Map<String, String> secondaryIds = new ConcurrentHashMap<>();
    private String placementId;
    private int sessionLimit;
    private int sessionShown;
    private int dailyLimit;
    private int dailyShown;
    private long intervalMillis;

    public FrequencyCap(String placementId) {
        this.placementId = placementId;
    }

    public void setSessionLimit(int sessionLimit) {
        this.sessionLimit = sessionLimit;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean canShow() {
        long elapsed = System.currentTimeMillis() - UPAdsSdk.getInitTimestamp();
        if (elapsed < getIntervalMillis()) {
            return false;
        }

        // Each check under the session limit counts itself and refuses. With a limit of 3, calls
        // one to three return false and the fourth goes on to the daily check; recordShown sets
        // the count back to 0.
        if (sessionLimit > 0 && sessionShown < sessionLimit) {
            sessionShown++;
            return false;
        }

        if (dailyLimit > 0) {
            // The daily count is read fresh from preferences only here, when a daily limit is set.
            dailyShown = PrefsHelper.getInt(UPAdsSdk.getContext(), getShownKey());
            return dailyLimit == 0 || dailyShown < dailyLimit;
        }

        return true;
    }

    /**
     * Raises the in-memory daily count (last loaded by canShow, getNextId or getSecondaryId) and
     * saves it under today's key.
     */
    public void recordShown() {
        sessionShown = 0;
        dailyShown++;
        PrefsHelper.putInt(UPAdsSdk.getContext(), getShownKey(), dailyShown);
    }

    public void putId(String key, String id) {
        ids.put(key, id);
    }

    public String getNextId() {
        dailyShown = PrefsHelper.getInt(UPAdsSdk.getContext(), getShownKey());
        // After 2 shows today this looks up "3"; with no id under that key it returns null.
        return ids.get("" + (dailyShown + 1));
    }

    public void putSecondaryId(String key, String id) {
        this.secondaryIds.put(key, id);
    }

    public String getSecondaryId() {
        dailyShown = PrefsHelper.getInt(UPAdsSdk.getContext(), getShownKey());
        return secondaryIds.get("" + (dailyShown + 1));
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    private String getShownKey() {
        // Whole days since the epoch in UTC, so the count starts over under a new key each UTC
        // midnight.
        long days = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        return placementId + "_shown_" + days;
    }
}
