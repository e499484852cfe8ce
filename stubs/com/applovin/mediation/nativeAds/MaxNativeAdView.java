// Stand-in for AppLovin MAX (ad service, not rebuilt): a native ad's view, inflated from the binder's
// layout; b is the member that the first commit's click dispatcher com.applovin.impl.a.a.b_2 names.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    void render(MaxNativeAd nativeAd) {
        setText(binder.titleId, nativeAd.getTitle());
        setText(binder.bodyId, nativeAd.getBody());
        setText(binder.callToActionId, nativeAd.getCallToAction());
    }

    public static void b(MaxNativeAd nativeAd, View view) {
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        if (view != null) view.setText(text);
    }
}
