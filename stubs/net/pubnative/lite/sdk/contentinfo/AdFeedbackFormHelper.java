// Stand-in for Verve HyBid (ad service, not rebuilt): a type that the first commit's dispatcher i_2 names
// beside its own modes.
package net.pubnative.lite.sdk.contentinfo;

public class AdFeedbackFormHelper {
}
