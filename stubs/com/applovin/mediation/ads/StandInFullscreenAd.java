// Stand-in base (not a MAX class) of the AppLovin MAX full-screen ad stand-ins: loadAd makes the ad
// ready at once; showAd reports it displayed and its revenue, then the reward (rewarded only), then
// hidden, all on the main thread.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandInAds;

abstract class StandInFullscreenAd {
    final MaxAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new MaxAd(format, adUnitId, null);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        StandInAds.load(ad.getAdUnitId(), () -> {
            ready = true;
            listener.onAdLoaded(ad);
        }, error -> listener.onAdLoadFailed(ad.getAdUnitId(), error));
    }

    public void showAd() {
        if (!ready) {
            StandInAds.post(() -> listener.onAdDisplayFailed(ad, new MaxError(-24, "Ad not ready")));
            return;
        }
        ready = false;
        StandInAds.post(() -> {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onShown();
            listener.onAdHidden(ad);
        });
    }

    /** between display and hide */
    void onShown() {
    }
}
