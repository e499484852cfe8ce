/*
 * Opens the purchase SDK's SQLite file ralvodex_order.db at schema version 1 through a single
 * process-wide helper. It creates order_table the first time the file is made. Each row holds one
 * order's ids, times, status flags and JSON texts.
 */
package com.ralvodex.sdk.purchase.order;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The order database of OrderDatabase: one table, order_table, a row per order. */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "ralvodex_order.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; contexts passed to later
     * calls are ignored.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) instance = new DbHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE order_table (__id INTEGER PRIMARY KEY AUTOINCREMENT, __creattime INTEGER, __orderid TEXT,"
                + " __purchasetoken TEXT, __consume_status INTEGER, __acknowledge_status INTEGER, __ver_status INTEGER,"
                + " __delivery_status INTEGER, __purchase TEXT, __googlepurchase TEXT, __skutype TEXT,"
                + " __pay_requestToken TEXT, __sub_requestToken TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
