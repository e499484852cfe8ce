package com.tjbaobao.framework.utils;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): bitmap checks.
 */
public class ImageUtil {
    public static boolean isOk(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}
