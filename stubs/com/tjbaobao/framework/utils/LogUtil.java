package com.tjbaobao.framework.utils;

import android.util.Log;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): logs a caught exception.
 */
public class LogUtil {
    public static void exception(Throwable e) {
        Log.e("LogUtil", String.valueOf(e.getMessage()), e);
    }
}
