package com.up.ads.provider;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adconfig.AdConfig2;

import java.util.HashSet;

/** Loads every adapter of a placement at once. */
public class ParallelAdProvider implements AdProvider<AbstractAdAdapter> {

    private AdConfig2 config;

    @Override
    public AbstractAdAdapter createAd(Context context, String deviceId, boolean b) {
        return null;
    }

    @Override
    public HashSet getAdKeys() {
        HashSet<String> keys = new HashSet<>();
        for (com.up.ads.adapter.platform.AdConfig2 adapter : config.getAdapters()) {
            keys.add(adapter.getKey());
        }
        return keys;
    }

    @Override
    public void preload(Context context) {
    }

    @Override
    public void attachRequest(AdConfig2 config) {
        this.config = config;
    }

    @Override
    public void bindAdapter(AbstractAdAdapter adapter, String ad) {
    }

    @Override
    public void prepare(Context context) {
    }
}
