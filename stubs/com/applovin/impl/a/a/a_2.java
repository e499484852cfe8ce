// Stand-in for the AppLovin SDK (ad service, not rebuilt): the member that the first commit's click
// dispatcher com.applovin.impl.a.a.b_2 names beside its own modes.
package com.applovin.impl.a.a;

import android.view.View;

public class a_2 {
    public static void e(a_2 item, View view) {
    }
}
