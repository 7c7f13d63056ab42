/*
 * Stand-in for myTarget's MyTargetView (not rebuilt): a plain FrameLayout. load answers onLoad when
 * the view was given a slot id (above 0), onNoAd("No ad: ...") when not, later on the main looper;
 * start marks the banner started.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MyTargetView extends FrameLayout {
    private int slotId;
    private int adSize;
    private boolean started;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    public void init(int slot, int size) {
        this.slotId = slot;
        this.adSize = size;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean found = slotId > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (found) {
                listener.onLoad(this);
            } else {
                listener.onNoAd("No ad: no slot id", this);
            }
        });
    }

    public void start() {
        started = true;
    }

    public void destroy() {
        listener = null;
        started = false;
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
