package com.ixtafen.ad.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The card images: decoded bitmaps by path, and the main-thread handler that sets them.
 */
public class ImageLoader {
    public static boolean disabled;
    public static final Map<String, Bitmap> bitmapCache = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
