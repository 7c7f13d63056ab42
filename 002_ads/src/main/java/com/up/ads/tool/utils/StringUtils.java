package com.up.ads.tool.utils;

import java.security.MessageDigest;

public class StringUtils {

    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMd5Value(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
