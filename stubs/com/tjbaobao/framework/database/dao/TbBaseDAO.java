package com.tjbaobao.framework.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.database.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): table access on the app's
 * SQLite database (app.db in the app's database folder). The app creates its own tables.
 */
public class TbBaseDAO {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    protected static synchronized SQLiteDatabase getDatabase() {
        // a new application (a new process, or a new test in the same JVM) opens its own app.db
        if (helper == null || helperContext != BaseApplication.getContext()) {
            helperContext = BaseApplication.getContext();
            helper = new SQLiteOpenHelper(BaseApplication.getContext(), "app.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static List<DataSet> rawQuery(String sql, String... selectionArgs) {
        List<DataSet> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                list.add(new DataSet(cursor));
            }
        }
        return list;
    }

    public static long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }
}
