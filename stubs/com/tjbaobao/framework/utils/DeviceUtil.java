package com.tjbaobao.framework.utils;

import android.content.res.Resources;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): the screen size in pixels.
 */
public class DeviceUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
