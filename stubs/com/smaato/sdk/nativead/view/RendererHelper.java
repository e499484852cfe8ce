// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's click
// dispatcher com.applovin.impl.a.a.b_2 names beside its own modes.
package com.smaato.sdk.nativead.view;

import android.view.View;

public class RendererHelper {
    public static void b(Runnable action, View view) {
    }
}
