// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first
// commit's click dispatcher m_2 names (its mode 0); the stand-in shows no AppLovin screens.
package com.applovin.impl.adview.activity.b;

import android.app.Activity;
import android.view.View;

import com.applovin.impl.sdk.n_2;

public class d_2 {
    public static void v(d_2 target, Activity activity, n_2 sdk, View view) {
    }
}
