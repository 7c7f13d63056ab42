/*
 * Wraps an Android Cursor so callers can read columns by name or by index and get a default
 * instead of an exception. Callers set the cursor with setCursor, step through rows with
 * moveToFirst and moveToNext while hasNext is true, and release it with close.
 */
package com.up.ads.db.queue;

import android.database.Cursor;

public class CursorReader {
    private Cursor cursor;

    /**
     * The column is looked up by name on every call. A null cursor, a null name or a missing
     * column (index -1) all return defValue unchanged.
     */
    public int getIntByName(String name, int defValue) {
        int value = defValue;
        if (cursor != null && name != null) {
            int index = cursor.getColumnIndex(name);
            if (index >= 0) {
                value = cursor.getInt(index);
            }
        }
        return value;
    }

    /**
     * Same lookup as getIntByName, but the fallback is null rather than a caller-supplied default.
     */
    public String getStringByName(String name) {
        String value = null;
        if (cursor != null && name != null) {
            int index = cursor.getColumnIndex(name);
            if (index >= 0) {
                value = cursor.getString(index);
            }
        }
        return value;
    }

    public int getIntAt(int index, int defValue) {
        int value = defValue;
        // The index is checked against the column count, so index 5 on a 3-column cursor returns
        // defValue.
        if (cursor != null && index >= 0 && index < cursor.getColumnCount()) {
            value = cursor.getInt(index);
        }
        return value;
    }

    public void setCursor(Cursor csr) {
        this.cursor = csr;
    }

    public boolean hasNext() {
        try {
            return cursor != null && !cursor.isClosed() && !cursor.isAfterLast();
        } catch (Throwable th) {
            close();
            throw new RuntimeException(th);
        }
    }

    // The reference is always cleared, even when the cursor was already closed.
    public void close() {
        if (cursor != null) {
            try {
                if (!cursor.isClosed()) {
                    cursor.close();
                    cursor = null;
                } else {
                    return;
                }
            } catch (Exception e) {
                return;
            } finally {
                cursor = null;
            }
        } else {
            return;
        }
    }

    public void moveToNext() {
        if (cursor != null) {
            this.cursor.moveToNext();
        }
    }

    public int getIntByName(String name) {
        // -1 is the result when the cursor, name or column is missing.
        return getIntByName(name, -1);
    }

    public void moveToFirst() {
        if (cursor != null) {
            cursor.moveToFirst();
        }
    }
}
