/*
 * Stand-in for maio's MaioAds (not rebuilt). init has no load call beside it: with a media id it
 * answers onInitialized, after which every named zone has an ad, announced by
 * onChangedCanShow("default", true) for the stand-in's default zone; without one it answers
 * onFailed. Showing a zone that can show answers onOpenAd, onStartedAd, onFinishedAd (30 s played,
 * not skipped: the reward), then onClosedAd, after which the zone has an ad again
 * (onChangedCanShow); showing any other answers onFailed. Answers go to the listener given to init,
 * later on the main looper; canShow is false from show until the zone has an ad again.
 */
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class MaioAds {
    private static final String DEFAULT_ZONE = "default";
    private static final Set<String> SHOWING_ZONES = new HashSet<>();
    private static MaioAdsListener listener;
    private static String mediaId;
    private static boolean initialized;

    private MaioAds() {
    }

    public static void init(Activity activity, String media, MaioAdsListener adsListener) {
        mediaId = media;
        listener = adsListener;
        final boolean valid = !TextUtils.isEmpty(media);
        answer(() -> {
            initialized = valid;
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onInitialized();
            } else {
                listener.onFailed(FailNotificationReason.UNKNOWN, DEFAULT_ZONE);
            }
        });
        if (valid) {
            announce(DEFAULT_ZONE);
        }
    }

    public static boolean canShow(String zoneId) {
        return initialized && !TextUtils.isEmpty(zoneId) && !SHOWING_ZONES.contains(zoneId);
    }

    public static void show(final String zoneId) {
        if (!canShow(zoneId)) {
            answer(() -> {
                if (listener != null) {
                    listener.onFailed(FailNotificationReason.UNKNOWN, zoneId);
                }
            });
            return;
        }
        SHOWING_ZONES.add(zoneId);
        answer(() -> {
            if (listener != null) {
                listener.onOpenAd(zoneId);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onStartedAd(zoneId);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onFinishedAd(30, false, 30, zoneId);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onClosedAd(zoneId);
            }
        });
        answer(() -> SHOWING_ZONES.remove(zoneId));
        announce(zoneId);
    }

    private static void announce(final String zoneId) {
        answer(() -> {
            if (listener != null) {
                listener.onChangedCanShow(zoneId, true);
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
