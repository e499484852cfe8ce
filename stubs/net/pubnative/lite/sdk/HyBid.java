// Stand-in for Verve HyBid (ad service, not rebuilt): the skip offsets of its interstitials, which the
// stand-in never shows.
package net.pubnative.lite.sdk;

public class HyBid {
    public static void setVideoInterstitialSkipOffset(int seconds) {
    }

    public static void setHtmlInterstitialSkipOffset(int seconds) {
    }
}
