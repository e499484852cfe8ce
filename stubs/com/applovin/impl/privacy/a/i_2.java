// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.privacy.a;

import android.app.Activity;

public class i_2 {
    public static void c(i_2 manager, e_2 flow, Activity activity) {
    }
}
