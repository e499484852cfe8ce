// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.smaato.sdk.rewarded.viewmodel;

public class RewardedAdViewModel {
    public Delegate rewardedAdDelegate;

    public static class a {
        public RewardedAdViewModel this$0;
    }

    public interface Delegate {
        void showAd();
    }
}
