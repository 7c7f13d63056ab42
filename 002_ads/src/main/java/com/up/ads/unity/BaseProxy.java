package com.up.ads.unity;

/** The engine side's view of the app: whether the game is in the foreground. */
public class BaseProxy {

    private static boolean sFocused = true;

    public static void onApplicationFocus(boolean focused) {
        sFocused = focused;
    }

    public static boolean isApplicationFocused() {
        return sFocused;
    }
}
