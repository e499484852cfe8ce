// Stand-in for Verve HyBid (ad service, not rebuilt): the member that the first commit's click
// dispatcher ActionClickListener2 names beside its own modes; the stand-in has no HyBid ads.
package net.pubnative.lite.sdk.mraid;

import android.view.View;

public class MRAIDView {
    public static void g(MRAIDView view, String url, View clicked) {
    }
}
