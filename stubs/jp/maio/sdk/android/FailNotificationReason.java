/*
 * Stand-in for maio's FailNotificationReason (not rebuilt): why the SDK reports a failure.
 */
package jp.maio.sdk.android;

public enum FailNotificationReason {
    UNKNOWN
}
