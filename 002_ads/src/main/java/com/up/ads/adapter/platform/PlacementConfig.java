/*
 * Holds the settings for one ad placement on one network and derives an identity key from its ad
 * type and platform name. getKey chooses which id field to append based on the ad type and
 * platform, and equals and hashCode both use that key alone. Two configs with the same key
 * therefore count as the same entry in hash-based collections, whatever their other fields hold.
 * For the iron-source platforms, computing the key can write "0" into instanceId.
 */
package com.up.ads.adapter.platform;

import android.text.TextUtils;

import com.up.ads.strings.StringConstants;

public class PlacementConfig {
    public AdType adType;
    public String subId;
    public String platformName;
    public String displayName;
    /**
     * Defaults to 1 until the caller assigns a weight.
     */
    public int weight = 1;
    public long createTime;
    public String appKey;
    public int rank;
    public String bidToken;
    public int loadTimeout;
    public long timeoutMillis;
    public boolean enabled;
    public String channelId;

    public String adSpaceId;

    /**
     * Only adType is set here; every other public field is filled in by the caller afterwards, and
     * getKey reads platformName and several id fields.
     */
    public PlacementConfig(AdType adType) {
        this.adType = adType;
    }

    public String appId;
    public String adUnitId;
    public String instanceId;

    public String appSecret;
    public int nendSlot;

    public String altId;
    public String playableId;

    public String vungleId;

    public String extraId;
    public String tagId;
    public String placementId;
    public String secondaryId;
    public String bannerId;

    public String iconUrl;
    public String landingUrl;
    public String zoneId;
    public String mediaId;
    public String maioId;
    public String chartboostId;

    /**
     * Banner and rectangle placements are keyed by platform name only, so at most one config per
     * platform of those types survives in a set. Interstitial and reward-video placements add the
     * id field that matters for that platform, e.g. an interstitial whose platformName equals
     * NEND's value with nendSlot 3 yields that value followed by "_3". Any other ad type, and any
     * unmatched platform, falls back to the bare platform name.
     */
    public String getKey() {
        if (adType == AdType.BANNER || adType == AdType.RECTANGLE) {
            return platformName;
        }

        if(adType == AdType.INTERSTITIAL) {

            if (platformName.equals(AdPlatform.ADMOB.getValue()) || platformName.equals(AdPlatform.FACEBOOK.getValue())
                    || platformName.equals(AdPlatform.INNER.getValue()) || platformName.equals(AdPlatform.VK.getValue())) {
                return platformName + "_" + placementId;
            }

            if (platformName.equals(AdPlatform.UNITY.getValue()) ||
                    platformName.equals(AdPlatform.VUNGLE.getValue())) {
                return platformName + "_" + instanceId;
            }
            if (platformName.equals(AdPlatform.AMAZON.getValue())) {
                return platformName;
            }
            if (platformName.equals(AdPlatform.CHARTBOOST.getValue())) {
                return platformName + "_" + chartboostId;
            }
            if (platformName.equals(AdPlatform.MAIO.getValue()) || platformName.equals(AdPlatform.APPLOVIN.getValue())
                || platformName.equals(AdPlatform.ADCOLONY.getValue())) {
                return platformName + "_" + maioId;
            }
            if (platformName.equals(AdPlatform.NEND.getValue())) {
                return platformName + "_" + nendSlot;
            }

            if (platformName.equals(AdPlatform.PLAYABLEADS.getValue()) || platformName.equals(AdPlatform.PLAYABLEADS_INNER.getValue())) {
                return platformName + "_" + playableId;
            }
            // Returns the same literal as an ADMOB placement under REWARDVIDEO, so those two
            // configs compare equal.
            if (platformName.equals(AdPlatform.ADMOB_R.getValue())) return "admob_reward_video";
            // Uses the same "facebook_rd_" prefix as a FACEBOOK reward-video placement, so the two
            // match when their placementId values match.
            if (platformName.equals(AdPlatform.FACEBOOK_R.getValue())) return "facebook_rd_" + placementId;
            if (platformName.equals(AdPlatform.IRONSOURCE.getValue())) {
                // A null or empty instanceId is replaced with "0" and stays on the object, so
                // later calls return the same key. For example, a null id gives IRONSOURCE's value
                // + "_i_0".
                if (TextUtils.isEmpty(instanceId)) instanceId = "0";
                return AdPlatform.IRONSOURCE.getValue() + "_i_" + instanceId;
            }
            if (platformName.equals(AdPlatform.IRONSOURCE_R.getValue())) {
                if (TextUtils.isEmpty(instanceId)) instanceId = "0";
                // Builds the prefix from IRONSOURCE's value rather than platformName, giving the
                // same string as an IRONSOURCE reward-video placement with the same instanceId.
                return AdPlatform.IRONSOURCE.getValue() + "_r_" + instanceId;
            }

            if (platformName.equals(StringConstants.PLATFORM_SUB_ID_KEYED)) {
                return platformName + "_" + subId;
            }

            if (platformName.equals(StringConstants.PLATFORM_EXTRA_ID_KEYED)) {
                return platformName + "_" + extraId;
            }
            if (platformName.equals(StringConstants.PLATFORM_INTERSTITIAL_EXTRA_ID_KEYED)) {
                return platformName + "_" + extraId;
            }
            if (platformName.equals(StringConstants.PLATFORM_GDT)) {
                return platformName + "_" + instanceId;
            }
            if (platformName.equals(StringConstants.PLATFORM_INSTANCE_ID_KEYED)) {
                return platformName + "_" + instanceId;
            }
            if (platformName.equals(StringConstants.PLATFORM_VUNGLE_ID_KEYED)) {
                return platformName + "_" + vungleId;
            }

            // Interstitial platforms that none of the branches above match are keyed by name
            // alone.
            return platformName;
        }

        // The reward-video branches differ from the interstitial ones, e.g. the playable platforms
        // here ignore playableId.
        if (adType == AdType.REWARDVIDEO) {
            if (platformName.equals(AdPlatform.PLAYABLEADS.getValue())
            || platformName.equals(AdPlatform.PLAYABLEADS_INNER.getValue() )) {
                return platformName;
            }

            if (platformName.equals(AdPlatform.CHARTBOOST.getValue())) {
                return platformName + "_" + chartboostId;
            }
            if (platformName.equals(AdPlatform.VUNGLE.getValue())|| platformName.equals(AdPlatform.UNITY.getValue())) {
                return platformName + "_" + instanceId;
            }
            if (platformName.equals(AdPlatform.IRONSOURCE.getValue())) {
                if (TextUtils.isEmpty(instanceId)) instanceId = "0";
                return platformName + "_r_" + instanceId;
            }
            if (platformName.equals(AdPlatform.VK.getValue())) {
                return platformName + "_" + placementId;
            }
            if (platformName.equals(AdPlatform.NEND.getValue())) {
                return platformName + "_" + nendSlot;
            }
            if (platformName.equals(AdPlatform.MAIO.getValue()) || platformName.equals(AdPlatform.APPLOVIN.getValue())
                    || platformName.equals(AdPlatform.ADCOLONY.getValue())) {
                return platformName + "_" + maioId;
            }

            if (platformName.equals(AdPlatform.ADMOB.getValue())) return "admob_reward_video";
            if (platformName.equals(AdPlatform.ADMOB_NEW.getValue())) return "admob_new_" + subId;
            if (platformName.equals(AdPlatform.FACEBOOK.getValue())) return "facebook_rd_" + placementId;

            if (platformName.equals(StringConstants.PLATFORM_SUB_ID_KEYED)) {
                return platformName + "_" + subId;
            }

            if (platformName.equals(StringConstants.PLATFORM_UNKEYED_REWARD)) {
                return platformName;
            }

            if (platformName.equals(StringConstants.PLATFORM_EXTRA_ID_KEYED)) {
                return platformName + "_" + extraId;
            }

            if (platformName.equals(StringConstants.PLATFORM_GDT)) {
                return platformName + "_" + instanceId;
            }
            if (platformName.equals(StringConstants.PLATFORM_INSTANCE_ID_KEYED)) {
                return platformName + "_" + instanceId;
            }

            if (platformName.equals(StringConstants.PLATFORM_VUNGLE_ID_KEYED)) {
                return platformName + "_" + vungleId;
            }

            return platformName;
        }
        // Ad types that neither of the branches above handles are keyed by platform name.
        return platformName;
    }

    @Override
    public String toString() {
        // Returns null when displayName has not been set.
        return displayName;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (obj instanceof PlacementConfig) {
            PlacementConfig other = (PlacementConfig)obj;
            // Only the derived keys are compared, so configs of different ad types or with
            // different weights are equal when their keys match.
            return this.getKey().equals(other.getKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use getKey. Fields that feed the key must not change
        // while the object sits in a hash set or map, or it can no longer be found there.
        return getKey().hashCode();
    }
}
