// Stand-in for the Smaato SDK (ad service, not rebuilt): the members that the first commit's main-thread task
// TaskRunnable and click dispatcher com.applovin.impl.a.a.b_2 name beside their own modes.
package com.smaato.sdk.interstitial.view;

import android.view.View;

public class InterstitialAdActivity {
    public View closeButton;

    public void finish() {
    }

    public void onCloseClicked() {
    }

    public static void b(InterstitialAdActivity activity, View view) {
    }

    public static class a {
        public InterstitialAdActivity this$0;
    }

    public static class b {
        public InterstitialAdActivity this$0;
    }
}
