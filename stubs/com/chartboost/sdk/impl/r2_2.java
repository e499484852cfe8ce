// Stand-in for the Chartboost SDK (ad service, not rebuilt): the member that the first commit's dispatcher
// d_2 names beside its own modes.
package com.chartboost.sdk.impl;

public class r2_2 {
    public static void a(r2_2 owner, q5_2 request, r5_2 response) {
    }
}
