package com.up.ads.adapter.factory;

/** What a shown banner adapter tells its host. */
public interface AdapterListener {

    void onClicked();
}
