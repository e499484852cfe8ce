// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher b0_2 names beside its own modes.
package com.applovin.impl.sdk.utils;

public class f_2 {
    public static void a(f_2 task, Runnable callback) {
    }
}
