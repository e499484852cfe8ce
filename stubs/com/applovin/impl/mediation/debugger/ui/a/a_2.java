// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dismiss dispatcher g_2 names beside its own modes.
package com.applovin.impl.mediation.debugger.ui.a;

import android.content.DialogInterface;

public class a_2 {
    public static void c(a_2 screen, DialogInterface dialog) {
    }
}
