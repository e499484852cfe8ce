/*
 * Thin wrappers that send the purchase SDK's messages to Android logcat at info and error level.
 */
package com.ralvodex.sdk.purchase.asset;

import android.util.Log;

/** The verification SDK's log lines. */
public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
