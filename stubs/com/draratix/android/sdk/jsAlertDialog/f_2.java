// Stand-in for the DraraTix ad SDK (ad service, not rebuilt): the member that the first commit's dismiss
// dispatcher g_2 names beside its own modes.
package com.draratix.android.sdk.jsAlertDialog;

import android.content.DialogInterface;

public class f_2 {
    public static void a(f_2 alert, DialogInterface dialog) {
    }
}
