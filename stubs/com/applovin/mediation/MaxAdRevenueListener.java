// Stand-in for AppLovin MAX (ad service, not rebuilt): told what each impression paid.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
