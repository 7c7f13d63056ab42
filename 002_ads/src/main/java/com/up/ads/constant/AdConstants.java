package com.up.ads.constant;

/** Names of the icon ad's resources and the app-store link prefixes. */
public class AdConstants {

    public static final String MARKET_URL_PREFIX = "market://details?id=";
    public static final String WEB_URL_PREFIX = "https://play.google.com/store/apps/details?id=";

    public static final String TYPE_LAYOUT = "layout";
    public static final String TYPE_ID = "id";
    public static final String LAYOUT_NAME = "up_icon_ad";
    public static final String IMAGE_ID_NAME = "up_icon_image";
    public static final String TITLE_ID_NAME = "up_icon_title";
    public static final String DESC_ID_NAME = "up_icon_desc";
}
