/*
 * Stand-in for myTarget's MyTargetPrivacy (not rebuilt): the user's consent is recorded.
 */
package com.my.target.common;

public class MyTargetPrivacy {
    private static boolean userConsent;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
