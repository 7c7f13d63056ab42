/*
 * Icon ad type whose overrides each forward only to the IconAdWrapper method of the same name, so
 * all behaviour is the parent's; the constructor passes the context straight through.
 */
package com.up.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.up.ads.wrapper.icon.UPIconAdListener;
import com.up.ads.wrapper.icon.IconAdWrapper;

public class UPIconAd extends IconAdWrapper {
    public UPIconAd(Context context) {
        super(context);
    }

    @Override
    public void setUpIconAdListener(UPIconAdListener listener) {
        super.setUpIconAdListener(listener);
    }

    @Override
    public void loadIconAd() {
        super.loadIconAd();
    }

    @Override
    public void showIconAd(ViewGroup container, float sizeRatio) {
        super.showIconAd(container, sizeRatio);
    }

    @Override
    public void removeIconAd(ViewGroup nativeContainer) {
        super.removeIconAd(nativeContainer);
    }

}
