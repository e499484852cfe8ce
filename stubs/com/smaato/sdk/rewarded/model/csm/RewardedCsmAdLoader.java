// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.smaato.sdk.rewarded.model.csm;

public class RewardedCsmAdLoader {
    public void loadAd() {
    }
}
