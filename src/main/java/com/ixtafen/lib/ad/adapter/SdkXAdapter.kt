/*
 * Bridges the SdkX `ads` object to the library's adapter API. Each show, hide and availability
 * method forwards to `ads` with the matching SdkX ad type. `init` registers an inner listener that
 * turns SDK callbacks into AdInfo events on innerListener, and marks the adapter enabled. The
 * listener keeps one rewarded flag for every ad it sees: a rewarded video sets it, and it is
 * cleared after that video closes. The Activity lifecycle hooks do nothing.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import app.nested.CacheHolder
import config.AnalyticsConfig
import com.applovin.mediation.MaxAd
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.ads
import sdk.availability.SdkAvailability

class SdkXAdapter : BaseAdAdapter() {
    override fun getName(): String = "SdkX"

    /**
     * Every type string is accepted, whatever its value.
     */
    override fun isAdTypeSupported(context: Context, type: String): Boolean {
        return true
    }

    override fun init(application: Application) {
        // The listener is registered before enabled is set to true, and SDK callbacks reach
        // innerListener only through this listener.
        ads.setAdListener(SdkAdListener())
        enabled.set(true)
    }

    /**
     * This always returns true, whatever hasAd reports.
     */
    override fun isBannerSupported(context: Context): Boolean {
        ads.hasAd(com.ixtafen.sdkx.AdType.BANNER)
        return true
    }

    override fun showBanner2(context: Context, group: ViewGroup, info: SceneInfo): Boolean {
        // A gravity entry routes to showBanner with that position, and its value must be a String
        // holding an integer, or null. For example, "48" shows at 48, and null falls back to 80.
        // Without the key, the generic showAd path is used.
        if (info.paramMap.containsKey("gravity")) {
            val gravity = info.paramMap["gravity"] as String?
            ads.showBanner(gravity?.toInt() ?: 80)
        } else {
            ads.showAd(com.ixtafen.sdkx.AdType.BANNER)
        }
        return true
    }

    override fun hideBanner2(context: Context, group: ViewGroup?) {
        ads.hideBanner()
    }

    override fun getBannerHeight(context: Context): Int {
        return ads.bannerHeight
    }

    /**
     * This is the same interstitial query as hasInterstitialAd.
     */
    override fun hasInterstitial(context: Context): Boolean {
        return ads.hasAd(com.ixtafen.sdkx.AdType.INTERSTITIAL)
    }

    override fun hasInterstitialAd(context: Context): Boolean {
        return ads.hasAd(com.ixtafen.sdkx.AdType.INTERSTITIAL)
    }

    /**
     * The ad is shown only when an interstitial is ready. True means showAd was called. The
     * completion lambda is empty, so outcomes arrive only through SdkAdListener.
     */
    override fun showInterstitial(context: Context, info: SceneInfo): Boolean {
        return if (ads.hasAd(com.ixtafen.sdkx.AdType.INTERSTITIAL)) {
            ads.showAd(com.ixtafen.sdkx.AdType.INTERSTITIAL) {}
            true
        } else {
            false
        }
    }

    override fun hasSplash(context: Context): Boolean {
        return ads.hasAd(com.ixtafen.sdkx.AdType.SPLASH)
    }

    /**
     * Unlike interstitial and video, this skips the hasAd check and returns true after calling
     * showAd. The group and info arguments are not used.
     */
    override fun showSplash(context: Context, group: ViewGroup, info: SceneInfo): Boolean {
        ads.showAd(com.ixtafen.sdkx.AdType.SPLASH) {}
        return true
    }

    override fun hasVideo(context: Context): Boolean {
        return ads.hasAd(com.ixtafen.sdkx.AdType.VIDEO)
    }

    override fun showVideo(context: Context, info: SceneInfo): Boolean {
        return if (ads.hasAd(com.ixtafen.sdkx.AdType.VIDEO)) {
            ads.showAd(com.ixtafen.sdkx.AdType.VIDEO) {}
            true
        } else {
            false
        }
    }

    /**
     * The native ad is shown with fixed parameters, and group and info are not used.
     */
    override fun showNative2(context: Context, group: ViewGroup, info: SceneInfo): Boolean {
        val params = NativeAdParams(true, 16, 0)
        ads.showNative(params)
        return true
    }

    override fun hideNative2(context: Context, info: SceneInfo) {
        ads.hideNative()
    }

    override fun createConfig(): CacheHolder {
        return CacheHolder()
    }

    override fun onCreate(activity: Activity?) {
    }

    override fun onPause(activity: Activity?) {
    }

    override fun onResume(activity: Activity?) {
    }

    override fun onDestroy(activity: Activity?) {
    }

    private inner class SdkAdListener : AdListener {
        /**
         * Set by a rewarded VIDEO and passed to onAdClose, then cleared only when a VIDEO closes.
         * A non-video close passes the current value unchanged.
         */
        private var rewarded = false

        /**
         * Builds a fresh AdInfo per callback. The type is the enum name in lowercase, so VIDEO
         * becomes "video", and the raw SDK object is kept in `object`.
         */
        private fun Ad.toAdInfo(): AdInfo {
            return AdInfo().also {
                it.type = this.type.name.lowercase()
                it.platform = this.networkName
                it.`object` = rawInfo
                val revenue = this.revenue
                if (revenue != null) {
                    // Revenue values are divided by 1000 when Anythink is available
                    it.revenuePrice = if (SdkAvailability.isAnythinkAvailable()) {
                        // For example, a value of 2.5 becomes 0.0025.
                        revenue.value / 1000.0
                    } else {
                        revenue.value
                    }
                    it.revenueCurrencyCode = revenue.currencyCode
                } else if (SdkAvailability.isApplovinUnityAdsAvailable() && rawInfo is MaxAd) {
                    it.revenuePrice = (rawInfo as MaxAd).revenue
                    it.revenueCurrencyCode = "USD"
                }
            }
        }

        override fun onAdLoaded(ad: Ad) {
            log("onAdLoaded")
            innerListener.onAdLoad(ad.toAdInfo())
        }

        override fun onAdFailedToLoad(ad: Ad, exception: Exception) {
            log("onAdFailedToLoad")
            innerListener.onAdLoadFail(ad.toAdInfo(), exception.message)
        }

        override fun onAdFailedToShow(ad: Ad, exception: Exception) {
            log("onAdFailedToShow")
            innerListener.onAdShowFail(ad.toAdInfo(), exception.message)
        }

        override fun onAdShown(ad: Ad) {
            log("onAdShown")
            innerListener.onAdShow(ad.toAdInfo())
            // With Anythink available, each show is followed right away by an onAdRevenuePaid
            // event for the same ad.
            if (SdkAvailability.isAnythinkAvailable()) {
                onAdRevenue(ad)
            }
        }

        override fun onAdRewarded(ad: Ad) {
            log("onAdRewarded")
            innerListener.onAdReward(ad.toAdInfo())
            if (ad.type == com.ixtafen.sdkx.AdType.VIDEO) {
                rewarded = true
            }
        }

        override fun onAdClicked(ad: Ad) {
            log("onAdClicked")
            innerListener.onAdClick(ad.toAdInfo())
        }

        override fun onAdClosed(ad: Ad) {
            log("onAdClosed")
            // For example, a rewarded video closes with true and resets the flag, so a later
            // interstitial close reports false.
            innerListener.onAdClose(ad.toAdInfo(), rewarded)
            if (ad.type == com.ixtafen.sdkx.AdType.VIDEO) {
                rewarded = false
            }
        }

        override fun onAdRevenue(ad: Ad) {
            log("onAdRevenue")
            innerListener.onAdRevenuePaid(ad.toAdInfo())
        }
    }

    companion object {
        private fun log(message: String) {
            // Messages are tagged "SdkX" and are dropped entirely when analytics logging is
            // disabled.
            if (AnalyticsConfig.isLogEnabled()) {
                IxtafenLog.logLibInfo("SdkX", message)
            }
        }
    }
}
