// Stand-in for the Chartboost SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher e0_2 names; the stand-in has no Chartboost ads.
package com.chartboost.sdk.ads;

public class Interstitial {
    public static void a(boolean focus, Interstitial ad) {
    }
}
