// Stand-in for the Chartboost SDK (ad service, not rebuilt): the member that the first commit's dispatcher
// d_2 names beside its own modes.
package com.chartboost.sdk.impl;

import com.chartboost.sdk.internal.Model.a_2;

public class s {
    public static void a(a_2 model, s handler, h0_2 info) {
    }
}
