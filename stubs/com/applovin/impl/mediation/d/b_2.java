// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.mediation.d;

import com.applovin.impl.mediation.b.g_2;
import com.applovin.impl.mediation.b.h_2;

public class b_2 {
    public static void a(b_2 loader, h_2 adInfo, g_2.a_2 callback) {
    }
}
