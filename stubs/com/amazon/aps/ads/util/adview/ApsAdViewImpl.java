// Stand-in for Amazon Publisher Services (ad service, not rebuilt): the member that the first commit's
// dispatcher d_2 names beside its own modes.
package com.amazon.aps.ads.util.adview;

import android.webkit.ValueCallback;

public class ApsAdViewImpl {
    public static void d(ApsAdViewImpl view, String script, ValueCallback<String> callback) {
    }
}
