/*
 * Turns an int array into a string, one byte per value, by the rule in decode's comment, after
 * first cutting each value down to its last four decimal digits.
 */
package com.up.ads.uff3f.decode;

class Decoder {

    // Each value encodes one byte: either (low - offset) or (low / high)
    static String decode(int[] values, int offset) {
        // A null or empty array gives an empty string rather than an error.
        if (values == null || values.length == 0) {
            return "";
        }
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            int value = values[i];
            value = value % 10000;
            int high = value / 1000;
            int low = value % 1000;
            if (high == 0) {
                bytes[i] = (byte) (low - offset);
            } else {
                bytes[i] = (byte) (low / high);
            }
        }
        // The bytes are read with the platform default charset.
        return new String(bytes);
    }
}
