package com.up.ads.core.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The event database: one table of events, each with its send state (0 waiting, 1 being sent). */
public class DbHelper extends SQLiteOpenHelper {

    public static final String TABLE_EVENTS = "events";

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, type INTEGER,"
                + " value TEXT, device_id TEXT, time INTEGER, state INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
