/*
 * Stand-in for nend's NendAdRewardedVideo (not rebuilt): loadAd answers onLoaded when the ad has a
 * spot id and an api key, onFailedToLoad(340, invalid spot) when not; showAd of a loaded ad answers
 * onShown, onStarted, onCompleted, onRewarded, then onClosed, and of any other onFailedToPlay.
 * Answers come later on the main looper; isLoaded is true from the load answer until showAd.
 */
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NendAdRewardedVideo extends NendAdVideo {
    private final int spotId;
    private final String apiKey;
    private NendAdRewardedListener listener;
    private boolean loaded;

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean found = spotId > 0 && !TextUtils.isEmpty(apiKey);
        answer(() -> {
            loaded = found;
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onLoaded(this);
            } else {
                listener.onFailedToLoad(this, 340);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            answer(() -> {
                if (listener != null) {
                    listener.onFailedToPlay(this);
                }
            });
            return;
        }
        loaded = false;
        answer(() -> {
            if (listener != null) {
                listener.onShown(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onStarted(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onCompleted(this);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onRewarded(this, new NendAdRewardItem());
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onClosed(this);
            }
        });
    }

    public void releaseAd() {
        listener = null;
        loaded = false;
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
