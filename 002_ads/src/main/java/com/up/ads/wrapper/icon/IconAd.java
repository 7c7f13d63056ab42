package com.up.ads.wrapper.icon;

/** One icon ad of the config. clickType 2 makes the whole view clickable. */
public class IconAd {
    public int weight;
    public String deepLinkUrl;
    public String packageName;
    public String clickTrackUrl;
    public String imageUrl;
    public String title;
    public String description;
    public int clickType;
    public String exposureUrl;
    public String secondExposureUrl;

    @Override
    public String toString() {
        return "IconAd{title=" + title + ", weight=" + weight + ", imageUrl=" + imageUrl + "}";
    }
}
