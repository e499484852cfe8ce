// Stand-in for Verve HyBid (ad service, not rebuilt): the member that the first commit's dispatcher i_2 names
// beside its own modes.
package net.pubnative.lite.sdk.models;

import net.pubnative.lite.sdk.contentinfo.AdFeedbackFormHelper;

public class NativeAd {
    public static void a(NativeAd ad, AdFeedbackFormHelper helper, String url, boolean valid) {
    }
}
