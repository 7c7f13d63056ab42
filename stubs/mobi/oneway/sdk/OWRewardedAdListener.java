/*
 * Stand-in for Oneway's OWRewardedAdListener (not rebuilt): the events the rewarded ad answers.
 */
package mobi.oneway.sdk;

public interface OWRewardedAdListener {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdClose(String tag, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String message);
}
