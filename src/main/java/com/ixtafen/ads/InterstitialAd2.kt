/*
 * Drives one MAX interstitial whose listener reports events to the AdListener and keeps an ad
 * loaded by posting InterstitialLoadTask runs on the shared handler. load() never fetches: it
 * shows the ad if it is ready and stores the callback, which the listener later resolves with
 * COMPLETE on hide or FAIL on a display failure. Load and display failures schedule a delayed
 * reload with growing backoff, and a successful load resets that backoff.
 */
package com.ixtafen.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class InterstitialAd2(private val hostActivity: Activity, adUnitId: String, private val adListener: AdListener) : BaseAdController(hostActivity, adUnitId, adListener) {
    internal val interstitialAd = MaxInterstitialAd(adUnitId, hostActivity).apply {
        setRevenueListener {
            adListener.onAdRevenue(it.toAd())
        }
        setListener(object : MaxAdListener {
            // Backoff exponent, raised on each scheduled retry and reset on a successful load.
            private var retryCount = initialRetryExponent
            // Exponential backoff with up to two seconds of random jitter
            private fun scheduleRetry(e: MaxError) {
                // The old count is used before the increment; with retryCount 3 below
                // maxRetryExponent the base is 2^3 = 8 s = 8000 ms, times the value toErrorCode
                // gives, and the count becomes 4.
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(maxRetryExponent, retryCount++)).toLong()) * e.toErrorCode()
                handler.postDelayed(InterstitialLoadTask(this@apply, 0), delayMillis + (Math.random() * 2000.0).toLong())
            }
            override fun onAdLoaded(maxAd: MaxAd) {
                retryCount = initialRetryExponent
                adListener.onAdLoaded(maxAd.toAd())
            }
            override fun onAdDisplayed(maxAd: MaxAd) {
                adListener.onAdShown(maxAd.toAd())
            }
            override fun onAdHidden(maxAd: MaxAd) {
                // As soon as the ad closes, an InterstitialLoadTask with action 1 is posted,
                // before the listeners are told.
                handler.post(InterstitialLoadTask(this@apply, 1))
                adListener.onAdClosed(maxAd.toAd())
                // Completes the pending load() callback and clears it, so one show resolves one
                // callback.
                callback?.invoke(AdResult.COMPLETE)
                callback = null
            }
            override fun onAdClicked(maxAd: MaxAd) {
                adListener.onAdClicked(maxAd.toAd())
            }
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                scheduleRetry(error)
                // Uses this controller's own Ad record because no MaxAd exists for a failed load.
                adListener.onAdFailedToLoad(this@InterstitialAd2.ad, Exception("errCode:${error.code} msg:${error.message}"))
            }
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                scheduleRetry(error)
                adListener.onAdFailedToShow(this@InterstitialAd2.ad, Exception("errCode:${error.code} msg:${error.message}"))
                // The pending callback is told of the failure, then cleared.
                callback?.invoke(AdResult.FAIL)
                callback = null
            }
        })
    }
    /**
     * Declared after the listener but read only inside its callbacks, which run after
     * construction.
     */
    private val ad = Ad(AdType.INTERSTITIAL, "applovinMax", adUnitId)
    override fun load(callback: ((AdResult) -> Unit)?) {
        // When not ready, the callback fails at once and no load is started here.
        if (interstitialAd.isReady) {
            this.callback = callback
            interstitialAd.showAd()
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }
}
