// Stand-in for the ironSource SDK (ad service, not rebuilt): the members that the first commit's main-thread
// task TaskRunnable and dispatcher MultiTaskRunnable name beside their own modes.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayNativeAd {
    public static void d(LevelPlayNativeAd ad) {
    }

    public static void b(LevelPlayNativeAd ad, IronSourceError error) {
    }
}
