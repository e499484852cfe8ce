package com.ixtafen.feedback.internal;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screenshot thumbnails by key, the least recently used dropped past the given size.
 */
public final class Helper$1 extends LinkedHashMap<String, Bitmap> {
    public final int maxSize;

    public Helper$1(int maxSize) {
        super(maxSize, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        return size() > maxSize;
    }
}
