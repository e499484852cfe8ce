// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the members that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.applovin.impl.sdk.n_2;

public class l_2 {
    public static void c(String source, n_2 sdk, ImageView view) {
    }

    public static void f(n_2 sdk, Bitmap bitmap, ImageView view) {
    }
}
