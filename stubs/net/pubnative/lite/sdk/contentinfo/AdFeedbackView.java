// Stand-in for Verve HyBid (ad service, not rebuilt): the member that the first commit's dispatcher i_2 names
// beside its own modes.
package net.pubnative.lite.sdk.contentinfo;

import android.app.Activity;

public class AdFeedbackView {
    public static void b(AdFeedbackView view, Activity activity, String url, boolean valid) {
    }
}
