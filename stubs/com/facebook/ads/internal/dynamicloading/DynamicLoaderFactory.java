// Stand-in for Meta Audience Network (ad service, not rebuilt): its pre-initialisation, which the
// stand-in has nothing to load for.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

public class DynamicLoaderFactory {
    public static void initialize(Context context, Object settings, Object initListener, boolean forceInit) {
    }
}
