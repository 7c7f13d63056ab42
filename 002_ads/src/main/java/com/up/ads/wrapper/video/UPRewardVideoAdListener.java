package com.up.ads.wrapper.video;

/** What happens to a shown reward video; onRewarded is the player's reward. */
public interface UPRewardVideoAdListener {

    void onDisplayed();

    void onClicked();

    void onClosed();

    void onRewarded();

    void onDisplayFailed(String message);
}
