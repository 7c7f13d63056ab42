/*
 * Stand-in for Oneway's OWRewardedAd (not rebuilt). init has no load call beside it: once the SDK
 * is configured with an app key it answers onAdReady, otherwise onSdkError(INITIALIZE_FAILED).
 * Showing a ready ad answers onAdShow then onAdClose(COMPLETED) (the reward), after which an ad is
 * ready again (onAdReady); showing otherwise answers onSdkError(SHOW_ERROR). Answers go to the
 * listener given to init, later on the main looper; isReady is false from show until the next
 * onAdReady.
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class OWRewardedAd {
    private static final String TAG = "default";
    private static OWRewardedAdListener listener;
    private static boolean ready;

    private OWRewardedAd() {
    }

    public static void init(OWRewardedAdListener adListener) {
        listener = adListener;
        if (TextUtils.isEmpty(OnewaySdk.appKey)) {
            answer(() -> {
                if (listener != null) {
                    listener.onSdkError(OnewaySdkError.INITIALIZE_FAILED, "No app key configured");
                }
            });
            return;
        }
        announceReady();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            answer(() -> {
                if (listener != null) {
                    listener.onSdkError(OnewaySdkError.SHOW_ERROR, "No ad ready");
                }
            });
            return;
        }
        ready = false;
        answer(() -> {
            if (listener != null) {
                listener.onAdShow(TAG);
            }
        });
        answer(() -> {
            if (listener != null) {
                listener.onAdClose(TAG, OnewayAdCloseType.COMPLETED);
            }
        });
        announceReady();
    }

    private static void announceReady() {
        answer(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    private static void answer(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
