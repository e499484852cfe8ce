// Stand-in for the Chartboost SDK (ad service, not rebuilt): the member that the first commit's dispatcher
// d_2 names beside its own modes.
package com.chartboost.sdk.impl;

import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;

public class b_2 {
    public static void a(AdCallback callback, Ad ad, String cause) {
    }
}
