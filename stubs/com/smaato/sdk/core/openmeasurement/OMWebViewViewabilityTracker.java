// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's main-thread task
// TaskRunnable names beside its own modes.
package com.smaato.sdk.core.openmeasurement;

import android.webkit.WebView;

public class OMWebViewViewabilityTracker {
    public static void b(WebView view) {
    }

    public static void a(OMWebViewViewabilityTracker tracker) {
    }
}
