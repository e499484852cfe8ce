// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first
// commit's dispatcher e0_2 names (its mode 1).
package com.applovin.impl.sdk.a;

public class g_2 {
    public static void w(g_2 target, boolean focus) {
    }
}
