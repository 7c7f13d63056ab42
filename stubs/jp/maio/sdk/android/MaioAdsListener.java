/*
 * Stand-in for maio's MaioAdsListener (not rebuilt): the events the SDK answers.
 */
package jp.maio.sdk.android;

public interface MaioAdsListener {
    void onInitialized();

    void onChangedCanShow(String zoneId, boolean newValue);

    void onFailed(FailNotificationReason reason, String zoneId);

    void onOpenAd(String zoneId);

    void onStartedAd(String zoneId);

    void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId);

    void onClosedAd(String zoneId);

    void onClickedAd(String zoneId);
}
