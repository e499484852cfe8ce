// Stand-in for the Smaato SDK (ad service, not rebuilt): the member that the first commit's dispatcher MultiTaskRunnable
// names beside its own modes.
package com.smaato.sdk.banner.viewmodel;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.fi.Consumer;

public class BannerViewModel {
    /** Hands the banner view to the callback. */
    public static void j(Consumer<Object> callback, BannerView view) {
        callback.accept(view);
    }
}
