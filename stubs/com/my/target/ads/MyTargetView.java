/*
 * Stand-in for myTarget's MyTargetView (not rebuilt): a FrameLayout shown, once init gives its
 * size, as a plain block of 320x50 dp, or 300x250 for size 1 (standin.ads.BannerBlock). load
 * answers onLoad when the view was given a slot id (above 0), onNoAd("No ad: ...") when not, later
 * on the main looper; start marks the banner started.
 */
package com.my.target.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.BannerBlock;

public class MyTargetView extends FrameLayout {
    private final AdAnswers<MyTargetViewListener> answers = new AdAnswers<>();
    private int slotId;
    private int adSize;
    private boolean started;

    public MyTargetView(Context context) {
        super(context);
    }

    public void init(int slot, int size) {
        this.slotId = slot;
        this.adSize = size;
        BannerBlock.show(this, size == 1 ? 300 : 320, size == 1 ? 250 : 50);
    }

    public void setListener(MyTargetViewListener listener) {
        answers.listener = listener;
    }

    public void load() {
        answers.load(slotId > 0, l -> l.onLoad(this), l -> l.onNoAd("No ad: no slot id", this));
    }

    public void start() {
        started = true;
    }

    public void destroy() {
        answers.listener = null;
        started = false;
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
