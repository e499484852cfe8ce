// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.smaato.sdk.nativead.viewmodel;

public class NativeAdViewModel {
    public void launchPrivacyUrl() {
    }
}
