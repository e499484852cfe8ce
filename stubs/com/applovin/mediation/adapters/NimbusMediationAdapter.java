// Stand-in for AppLovin's SDK (ad service, not rebuilt): the member that the first commit's dispatcher b0_2
// names beside its own modes.
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

public class NimbusMediationAdapter {
    public static class NimbusAdapterAdViewListener {
        public static void a(NimbusAdapterAdViewListener listener, AppLovinAd ad) {
        }
    }
}
