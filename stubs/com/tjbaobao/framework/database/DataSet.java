package com.tjbaobao.framework.database;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): one row of a query, read by
 * column name; a column that is missing or null reads as null or 0.
 */
public class DataSet {
    private final Map<String, String> values = new HashMap<>();

    public DataSet(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
        }
    }

    public String getString(String column) {
        return values.get(column);
    }

    public int getInt(String column) {
        return (int) getLong(column);
    }

    public long getLong(String column) {
        String value = values.get(column);
        return value == null ? 0 : Long.parseLong(value);
    }
}
