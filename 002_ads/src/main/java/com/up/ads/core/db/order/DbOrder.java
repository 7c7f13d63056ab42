package com.up.ads.core.db.order;

import android.database.sqlite.SQLiteDatabase;

import com.up.ads.db.queue.CursorReader;

/** One order for the database queue: its kind, its SQL with the values bound to it, and who hears the result. */
public class DbOrder {
    public DbOrderType type;
    public String sql;
    public Object[] args = new Object[0];
    public String tag;
    public Callback callback;

    public DbOrder(DbOrderType type, String sql, Callback callback) {
        this.type = type;
        this.sql = sql;
        this.callback = callback;
    }

    /** The results of an order; the reader of a query is the callback's to close. */
    public static class Callback {
        public void onQueryResult(DbOrder order, CursorReader reader) {
        }

        public void onExecute(DbOrder order, SQLiteDatabase database) {
        }

        public void onSqlExecuted(DbOrder order, Boolean success) {
        }
    }
}
