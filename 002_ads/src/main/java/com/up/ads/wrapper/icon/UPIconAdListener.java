package com.up.ads.wrapper.icon;

/** What a game hears from its icon ad. */
public interface UPIconAdListener {

    void onLoadSuccessed();

    void onLoadFailed();

    void onDisplayed();

    void onClicked();
}
