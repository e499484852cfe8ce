// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.privacy.a;

import android.app.Activity;

public class c_2 {
    public static void f(c_2 flow, Activity activity, a_2 step) {
    }

    public static class a_2 {
    }
}
