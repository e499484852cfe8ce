// Stand-in for an internal of the ironSource SDK (an ad service, not rebuilt): the member that the
// first commit's click dispatcher ActionClickListener2 names beside its own modes.
package com.ironsource.sdk.k;

import android.view.View;

public class e_2 {
    public static void b(e_2 target, b_2 listener, View view) {
    }

    public static class b_2 {
    }
}
