package com.ixtafen.lib.billing.core.utils;

import android.util.Log;

/** The billing log: errors always print, info lines while the log is on (the console's "内购日志" switch). */
public class BillingEasyLog {
    public static final String TAG = "BillingEasy";
    public static boolean isOpen = false;

    public static void i(String msg) {
        if (isOpen) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
