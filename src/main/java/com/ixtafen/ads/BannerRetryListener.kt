/*
 * Listens to a MAX banner view, forwards its events to the BannerAd's listener and retries failed
 * loads or displays after growing delays. retryCount is the backoff exponent: it starts at
 * banner.initialRetryExponent, grows by one per failure and is reset by a successful load, which
 * also sets banner.ready.
 */
package com.ixtafen.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class BannerRetryListener(private val banner: BannerAd, private val adView: MaxAdView) :
    MaxAdViewAdListener {
    internal var pendingRetry: Runnable? = null
    private var retryCount = banner.initialRetryExponent

    override fun onAdLoaded(ad: MaxAd) {
        retryCount = banner.initialRetryExponent
        banner.ready = true
        banner.listener.onAdLoaded(ad.toAd())
    }

    /**
     * A failed load has no MaxAd, so the listener receives banner.ad instead.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        scheduleRetry(error)
        banner.listener.onAdFailedToLoad(
            banner.ad,
            Exception("errCode:${error.code} msg:${error.message}")
        )
    }

    override fun onAdDisplayed(ad: MaxAd) {

    }

    /**
     * Posts action 3, which BannerTask treats as a reload, so a new banner is requested once the
     * current one is hidden.
     */
    override fun onAdHidden(ad: MaxAd) {
        adView.handler.post(
            BannerTask(
                banner,
                3
            )
        )
        banner.listener.onAdClosed(ad.toAd())
    }

    override fun onAdClicked(ad: MaxAd) {
        banner.listener.onAdClicked(ad.toAd())
    }

    override fun onAdDisplayFailed(ad: MaxAd, err: MaxError) {
        scheduleRetry(err)
        banner.listener.onAdFailedToShow(
            banner.ad,
            Exception("errCode:${err.code} msg:${err.message}")
        )
    }

    override fun onAdExpanded(ad: MaxAd) {

    }

    override fun onAdCollapsed(ad: MaxAd) {

    }

    // Exponential backoff capped at maxRetryExponent, plus up to 2 s of random jitter
    private fun scheduleRetry(error: MaxError) {
        // With retryCount 2 and maxRetryExponent 7, base delays run 4 s, 8 s, 16 s and so on up to
        // 128 s; the base is multiplied by error.toErrorCode() before the 0 to 2000 ms jitter is
        // added.
        val retryDelay = TimeUnit.SECONDS.toMillis(
            2.0.pow(
                min(
                    banner.maxRetryExponent.toDouble(),
                    retryCount++.toDouble()
                ).toInt().toDouble()
            ).toLong()
        ) * error.toErrorCode() + (Math.random() * 1000 * 2).toLong()

        // Cancels any retry still queued, so at most one reload is pending per listener.
        pendingRetry?.let { adView.handler.removeCallbacks(it) }
        pendingRetry = Runnable {
            adView.loadAd()
        }
        adView.handler.postDelayed(pendingRetry!!, retryDelay)
    }
}
