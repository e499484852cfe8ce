// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher b0_2 names beside its own modes.
package com.applovin.impl.sdk.nativeAd;

public class e_2 {
    public static void a(e_2 loader, AppLovinNativeAdImpl ad) {
    }
}
