/*
 * Stand-in for Amazon Mobile Ads' AdError (not rebuilt): the code and message of a failed load.
 */
package com.amazon.device.ads;

public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
