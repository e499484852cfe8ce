// Stand-in for AppLovin MAX (ad service, not rebuilt): a native ad's content.
package com.applovin.mediation.nativeAds;

import androidx.annotation.Nullable;

public class MaxNativeAd {
    public String getTitle() { return "Ad"; }
    public String getBody() { return "Sponsored"; }
    public String getCallToAction() { return "Open"; }
    @Nullable public Double getStarRating() { return null; }
}
