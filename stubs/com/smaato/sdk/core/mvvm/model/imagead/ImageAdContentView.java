// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's click
// dispatcher ActionClickListener2 names beside its own modes; the stand-in has no Smaato ads.
package com.smaato.sdk.core.mvvm.model.imagead;

import android.view.View;

public class ImageAdContentView {
    public static void b(ImageAdContentView view, View.OnClickListener listener, View clicked) {
    }
}
