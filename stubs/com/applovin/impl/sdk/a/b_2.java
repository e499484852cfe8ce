// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the members that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.sdk.a;

import android.view.View;
import java.util.List;

public class b_2 {
    public static void g(b_2 tracker, View view, List<?> items) {
    }

    public static void a(b_2 tracker, String id, Runnable callback) {
    }
}
