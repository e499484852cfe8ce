// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher b0_2 names beside its own modes.
package com.applovin.impl.sdk.e;

public class q_2 {
    public static void a(q_2 task, Runnable callback) {
    }
}
