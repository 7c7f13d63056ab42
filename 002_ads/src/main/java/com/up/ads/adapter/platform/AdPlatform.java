/*
 * Enumerates ad networks and special inner and exit placements, each paired with a lowercase
 * string key that getValue returns.
 */
package com.up.ads.adapter.platform;

public enum AdPlatform {

    PLAYABLEADS_INNER("playable_inner_promotion"),
    PLAYABLEADS("playableads"),
    VK("vk"),
    NEND("nend"),
    APPLOVIN("applovin"),
    CHARTBOOST("chartboost"),
    FACEBOOK("facebook"),
    ADMOB("admob"),
    IRONSOURCE("ironsource"),
    /**
     * The _R constants carry their own keys for reward-interstitial variants of networks that also
     * appear as plain constants.
     */
    ADMOB_R("admob_reward_interstitial"),
    FACEBOOK_R("fb_reward_interstitial"),
    IRONSOURCE_R("ironsource_reward_interstitial"),
    ADCOLONY("adcolony"),
    MAIO("maio"),
    ADMOB_NEW("admob_new"),
    VUNGLE("vungle"),
    UNITY("unity"),
    INNER("inner"),
    AMAZON("amazon"),
    EXIT_INNER_SINGLE("exit_inner_single"),
    EXIT_INNER_LIST("exit_inner_list")
    ;

    private String value;

    AdPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
