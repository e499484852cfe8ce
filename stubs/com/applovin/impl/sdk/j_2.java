// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher b0_2 names beside its own modes.
package com.applovin.impl.sdk;

import android.view.View;

public class j_2 {
    public static void i(j_2 manager, View view) {
    }
}
