// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the members that the first commit's
// dispatcher b0_2 names beside its own modes.
package com.applovin.impl.sdk;

import android.app.Activity;

public class m_2 {
    public static void a(m_2 manager, String id) {
    }

    public static void b(m_2 manager, Activity activity) {
    }
}
