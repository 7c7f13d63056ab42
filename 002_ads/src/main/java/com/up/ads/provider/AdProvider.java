/*
 * Contract for a provider that makes, preloads and binds ad adapters of type T; AdProviderCache
 * keeps one per ad type and unit and attaches each request to it.
 */
package com.up.ads.provider;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adconfig.AdConfig2;

import java.util.HashSet;

public interface AdProvider<T extends AbstractAdAdapter> {

    T createAd(Context context, String deviceId, boolean b);

    HashSet getAdKeys();

    void preload(Context context);

    void attachRequest(AdConfig2 config);

    void bindAdapter(T adapter, String key);

    void prepare(Context context);

}
