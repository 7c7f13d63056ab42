/*
 * Stand-in for nend's NendAdFullBoardLoader (not rebuilt): loadAd answers onSuccess with a new
 * full-board ad when the loader has a spot id and an api key, onFailure(INVALID_SPOT) when not,
 * later on the main looper.
 */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NendAdFullBoardLoader {
    private final int spotId;
    private final String apiKey;

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void loadAd(final Callback callback) {
        final boolean found = spotId > 0 && !TextUtils.isEmpty(apiKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (found) {
                callback.onSuccess(new NendAdFullBoard());
            } else {
                callback.onFailure(FullBoardAdError.INVALID_SPOT);
            }
        });
    }

    public interface Callback {
        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    public enum FullBoardAdError {
        INVALID_SPOT
    }
}
