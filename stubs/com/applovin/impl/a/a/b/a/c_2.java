// Stand-in for the AppLovin SDK (ad service, not rebuilt): the member that the first commit's click
// dispatcher com.applovin.impl.a.a.b_2 names beside its own modes.
package com.applovin.impl.a.a.b.a;

import android.view.View;

public class c_2 {
    public static void a(c_2 item, View view) {
    }
}
