// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher i_2 names beside its own modes.
package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.sdk.n_2;
import java.util.List;

public class d_2 {
    public static void a(d_2 screen, List<?> items, n_2 sdk, com.applovin.impl.mediation.debugger.ui.d.a_2 item, com.applovin.impl.mediation.debugger.ui.d.c_2 cell) {
    }
}
