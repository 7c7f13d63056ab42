package com.up.ads.core.db.helper;

/** Told when insert orders carrying its tag have been stored. */
public interface DbListener {
    void onDataInserted(String tag);
}
