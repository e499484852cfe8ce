// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.sdk.b;

import com.applovin.impl.sdk.ad.e_2;

public class b_2 {
    public static void e(b_2 manager, e_2 ad, Runnable callback) {
    }
}
