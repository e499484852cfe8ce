// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.adview;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.network.i_2;
import com.applovin.sdk.AppLovinPostbackListener;

public class d_2 {
    public static void b(i_2 request, AppLovinPostbackListener listener, n_2 sdk) {
    }
}
