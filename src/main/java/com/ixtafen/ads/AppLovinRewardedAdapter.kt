/*
 * Shows an AppLovin MAX rewarded ad and turns its listener events into AdListener calls plus a
 * single AdResult for the caller of load. load only shows an ad that is already ready. Reloading
 * happens in the listener: at once after the ad is hidden, and after a back-off delay when loading
 * or display fails. The callback stored by load is invoked and then cleared by onAdHidden or
 * onAdDisplayFailed.
 */
package com.ixtafen.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.pow

internal class AppLovinRewardedAdapter(activity: Activity, adUnitId: String, private val adListener: AdListener) : BaseAdController(activity, adUnitId, adListener) {

    private val ad = Ad(AdType.VIDEO, "applovinMax", adUnitId)
    internal val rewardedAd: MaxRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity).apply {
        setRevenueListener { adListener.onAdRevenue(it.toAd()) }
        setListener(object : MaxRewardedAdListener {
            // Set by onUserRewarded and read and reset in onAdHidden, so each show reports REWARD
            // only if that show granted a reward.
            private var rewarded = false
            private var retryCount = initialRetryExponent

            // Reload after an exponential back-off plus up to two seconds of jitter.
            private fun scheduleRetry(e: MaxError) {
                // retryCount++ uses the current exponent and then raises it, capped by
                // maxRetryExponent. With exponent 3 the base is 2^3 = 8 s = 8000 ms, which is then
                // multiplied by the value e.toErrorCode() returns.
                val delayMS = TimeUnit.SECONDS.toMillis(
                        2.0.pow(minOf(maxRetryExponent, retryCount++).toDouble()).toLong()
                ) * e.toErrorCode()
                handler.postDelayed(RewardedAdRetryRunnable(this@apply, 1), delayMS + (2000 * Math.random()).toLong())
            }

            override fun onAdLoaded(maxAd: MaxAd) {
                // A successful load resets the back-off to its starting exponent.
                retryCount = initialRetryExponent
                adListener.onAdLoaded(maxAd.toAd())
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                adListener.onAdShown(maxAd.toAd())
            }

            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                scheduleRetry(maxError)
                adListener.onAdFailedToLoad(ad, Exception("errCode:${maxError.code} msg:${maxError.message}"))
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
                scheduleRetry(maxError)
                adListener.onAdFailedToShow(ad, Exception("errCode:${maxError.code} msg:${maxError.message}"))
                callback?.invoke(AdResult.FAIL)
                callback = null
            }

            override fun onAdClicked(maxAd: MaxAd) {
                adListener.onAdClicked(maxAd.toAd())
            }

            override fun onAdHidden(maxAd: MaxAd) {
                // Posted with no delay, unlike the mode-1 post in scheduleRetry.
                handler.post(RewardedAdRetryRunnable(this@apply, 0))
                adListener.onAdClosed(maxAd.toAd())
                val result = if (rewarded) AdResult.REWARD else AdResult.COMPLETE
                callback?.invoke(result)
                callback = null
                rewarded = false
            }

            override fun onRewardedVideoStarted(maxAd: MaxAd) {}
            override fun onRewardedVideoCompleted(maxAd: MaxAd) {}
            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                adListener.onAdRewarded(maxAd.toAd())
                rewarded = true
            }
        })
    }

    /**
     * Does not start a load: when no ad is ready it reports FAIL at once.
     */
    override fun load(callback: ((AdResult) -> Unit)?) {
        if (rewardedAd.isReady) {
            this.callback = callback
            rewardedAd.showAd()
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }
}
