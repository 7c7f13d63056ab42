/*
 * Stand-in for Oneway's OnewayAdCloseType (not rebuilt): how a shown ad ended.
 */
package mobi.oneway.sdk;

public enum OnewayAdCloseType {
    COMPLETED
}
