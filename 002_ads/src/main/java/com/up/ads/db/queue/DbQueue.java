package com.up.ads.db.queue;

import android.content.Context;

import com.up.ads.core.db.helper.DbListener;
import com.up.ads.core.db.order.DbOrder;

/** A database whose orders run one after another off the caller's thread. */
public interface DbQueue {
    void init(Context applicationContext, String name, int version);

    void enqueue(DbOrder order);

    void registerListener(String tag, DbListener dbListener);
}
