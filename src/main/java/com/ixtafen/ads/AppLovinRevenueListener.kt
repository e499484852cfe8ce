package com.ixtafen.ads

import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics

class AppLovinRevenueListener: WrapAdListener {
    private var analytics: FirebaseAnalytics

    constructor(listener: AdListener, analytics: FirebaseAnalytics): super(listener) {
        this.analytics = analytics
    }

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        // Requires rawInfo to be a MaxAd; otherwise a ClassCastException is thrown.
        val max = ad.rawInfo as MaxAd
        val bundle = Bundle()
        bundle.putString("ad_platform", "appLovin")
        bundle.putString("ad_source", max.networkName)
        bundle.putString("ad_format", max.format.displayName)
        bundle.putString("ad_unit_name", max.adUnitId)
        // Requires a non-null revenue; otherwise a NullPointerException is thrown.
        bundle.putDouble("value", ad.revenue!!.value)
        // Always reported as USD, whatever the ad's own currency.
        bundle.putString("currency", "USD")
        logInfo("aro value:${ad.revenue!!.value}")
        // Log an Analytics event for ad revenue and include revenue data
        analytics.logEvent("ad_impression", bundle)
    }

}
