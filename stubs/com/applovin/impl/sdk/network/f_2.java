// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

public class f_2 {
    public static void a(f_2 dispatcher, h_2 request, AppLovinPostbackListener listener) {
    }
}
