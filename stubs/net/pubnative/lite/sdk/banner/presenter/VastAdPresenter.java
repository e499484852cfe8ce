// Stand-in for Verve HyBid (ad service, not rebuilt): the member that the first commit's dispatcher i_2 names
// beside its own modes.
package net.pubnative.lite.sdk.banner.presenter;

import net.pubnative.lite.sdk.contentinfo.AdFeedbackFormHelper;

public class VastAdPresenter {
    public static void a(VastAdPresenter presenter, AdFeedbackFormHelper helper, String url, boolean valid) {
    }
}
