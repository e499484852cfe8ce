// Stand-in for AppLovin MAX (ad service, not rebuilt): an ad that the stand-in ads load.
package com.applovin.mediation;

import androidx.annotation.Nullable;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    /** what the stand-in pays for one impression, in USD */
    public static final double REVENUE = 0.002;

    private final MaxAdFormat format;
    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public MaxAd(MaxAdFormat format, String adUnitId, @Nullable MaxNativeAd nativeAd) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public MaxAdFormat getFormat() { return format; }
    public String getAdUnitId() { return adUnitId; }
    public String getNetworkName() { return "AppLovin"; }
    @Nullable public String getPlacement() { return null; }
    public double getRevenue() { return REVENUE; }
    @Nullable public MaxNativeAd getNativeAd() { return nativeAd; }
}
