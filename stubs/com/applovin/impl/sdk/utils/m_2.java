// Stand-in for an internal of AppLovin's SDK (ad service, not rebuilt): the members that the first commit's
// dispatchers d_2 and b0_2 name beside their own modes.
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPostbackListener;

public class m_2 {
    public static void z(MaxAdReviewListener listener, String creativeId, MaxAd ad) {
    }

    public static void D(AppLovinAdVideoPlaybackListener listener, AppLovinAd ad) {
    }

    public static void H(AppLovinNativeAdEventListener listener, AppLovinNativeAd ad) {
    }

    public static void j(AppLovinAdClickListener listener, AppLovinAd ad) {
    }

    public static void B(AppLovinAdDisplayListener listener, String zone) {
    }

    public static void N(AppLovinPostbackListener listener, String url) {
    }

    public static void Q(AppLovinNativeAdLoadListener listener, AppLovinError error) {
    }
}
