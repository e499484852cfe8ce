// Stand-in for the ironSource SDK (ad service, not rebuilt): the member that the first commit's main-thread
// task TaskRunnable names beside its own modes.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {
    public static void d(LevelPlayNativeAd ad) {
    }
}
