/*
 * Rectangle ad type on RectangleAdBase; only the Activity constructor also records that activity
 * in UPAdsSdk.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Context;

import com.up.ads.wrapper.banner.RectangleAdBase;

public class UPRectangleAd extends RectangleAdBase {

	public UPRectangleAd(Activity activity, String placementId) {
		super(activity, placementId);
		UPAdsSdk.setActivity(activity);
	}

	/**
	 * 拟废除
	 */
	@Deprecated
	public UPRectangleAd(Context context, String placementId) {
		super(context, placementId);
	}
}
