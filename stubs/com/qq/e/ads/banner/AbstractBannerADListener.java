/*
 * Stand-in for GDT's AbstractBannerADListener (not rebuilt): the events a banner view answers.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public abstract void onADClicked();
}
