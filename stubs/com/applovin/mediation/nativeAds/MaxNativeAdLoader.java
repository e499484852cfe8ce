// Stand-in for AppLovin MAX (ad service, not rebuilt): loads native ads at once on the main thread,
// with no network; rendering an ad counts its impression and reports its revenue.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInAds;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StandInAds.load(adUnitId,
                () -> listener.onNativeAdLoaded(null, new MaxAd(MaxAdFormat.NATIVE, adUnitId, new MaxNativeAd())),
                error -> listener.onNativeAdLoadFailed(adUnitId, error));
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        view.render(ad.getNativeAd());
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        return true;
    }

    public void destroy(MaxAd ad) {
    }
}
