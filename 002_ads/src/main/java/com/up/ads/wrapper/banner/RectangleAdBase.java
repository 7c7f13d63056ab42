package com.up.ads.wrapper.banner;

import android.app.Activity;
import android.content.Context;

import com.up.ads.adapter.platform.AdType;

/** A banner placement whose networks show medium rectangles. */
public class RectangleAdBase extends BannerAdBase {

    public RectangleAdBase(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public RectangleAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected AdType getAdType() {
        return AdType.RECTANGLE;
    }
}
