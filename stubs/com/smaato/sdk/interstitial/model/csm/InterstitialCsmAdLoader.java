// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.smaato.sdk.interstitial.model.csm;

public class InterstitialCsmAdLoader {
    public void loadAd() {
    }
}
