// Stand-in for the Chartboost SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher e0_2 names; the stand-in has no Chartboost ads.
package com.chartboost.sdk.ads;

public class Banner {
    public static void a(boolean focus, Banner ad) {
    }
}
