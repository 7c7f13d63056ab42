/*
 * Stand-in for Oneway's OnewaySdkError (not rebuilt): why the SDK reports an error.
 */
package mobi.oneway.sdk;

public enum OnewaySdkError {
    INITIALIZE_FAILED,
    SHOW_ERROR
}
