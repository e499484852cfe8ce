package com.ixtafen.lib.log;

import android.util.Log;

import java.util.Map;

/**
 * Logcat output of the Ixtafen SDK. Errors always print; info lines print when the SDK log is on,
 * lib lines (tagged by their part) when the lib log is on. AnalyticsConfig.init turns both on in
 * debug builds; the console's logcat switches toggle them.
 */
public class IxtafenLog {
    public static final String TAG = "IxtafenLog";
    public static boolean logEnabled = false;
    public static boolean libLogEnabled = false;

    public static void i(String msg) {
        if (logEnabled) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logAdInfo(String msg) {
        if (logEnabled) Log.i("IxtafenAd", msg);
    }

    public static void logAdError(String msg) {
        Log.e("IxtafenAd", msg);
    }

    public static void logSdkInfo(String msg) {
        if (logEnabled) Log.i("IxtafenSdk", msg);
    }

    public static void logSdkError(String msg) {
        Log.e("IxtafenSdk", msg);
    }

    public static void logLibInfo(String tag, String msg) {
        if (libLogEnabled) Log.i(tag, msg);
    }

    public static void logLibError(String tag, String msg) {
        if (libLogEnabled) Log.e(tag, msg);
    }

    public static void logLibError(String tag, String msg, Throwable t) {
        if (libLogEnabled) Log.e(tag, msg, t);
    }

    /**
     * One line per event: the event name and its parameters, under the given tag.
     */
    public static void logEvent(String tag, String name, Map<String, ?> params) {
        if (logEnabled) Log.i(tag, name + ":" + params);
    }
}
