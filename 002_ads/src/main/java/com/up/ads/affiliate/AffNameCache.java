package com.up.ads.affiliate;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.uff3f.identifier.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The names of the ad networks ("affiliates") that the last config used, kept across starts. */
public class AffNameCache {

    private static final String PREF_AFF_NAMES = "aff_names";
    private static List<String> sAffNames = new ArrayList<>();

    public static void initCache(Context context) {
        String saved = PrefsHelper.getString(context, PREF_AFF_NAMES);
        sAffNames = TextUtils.isEmpty(saved) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    public static void saveAffNames(Context context, List<String> affNames) {
        if (affNames == null) {
            return;
        }
        sAffNames = new ArrayList<>(affNames);
        PrefsHelper.putString(context, PREF_AFF_NAMES, TextUtils.join(",", affNames));
    }

    /** Writes the cached names back, so the file holds what this start uses. */
    public static void refreshCache(Context context) {
        saveAffNames(context, sAffNames);
    }
}
