package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runnable that sets [a] on the view [b]; [c] names the caller (1 a video cover, 2 a card image).
 */
public final class b0_2 implements Runnable {
    public final Bitmap a;
    public final ImageView b;
    public final int c;

    public b0_2(Bitmap a, ImageView b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        b.setImageBitmap(a);
    }
}
