/*
 * Wraps an AdMob app-open ad. load shows a cached, unexpired ad through AppOpenRunnable on the UI
 * thread; if there is none, it starts a fetch and reports FAIL at once. The fields appOpenAd,
 * loading, showing and loadTime are shared with AppOpenRunnable and AppOpenContentCallback, which
 * set showing and clear the ad after it closes or fails to show.
 */
package com.ixtafen.ads

import android.app.Activity
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AdMobAppOpenAdapter(activity: Activity, adUnitId: String, val adListener: AdListener) : BaseAdController(activity, adUnitId, adListener) {

    var appOpenAd: AppOpenAd? = null
    var loading = false
    var showing = false
    var loadTime: Long = 0
    val ad = Ad(AdType.SPLASH, "admob", adUnitId)

    override fun load(callback: ((AdResult) -> Unit)?) {
        // Refuses while an ad is on screen, so a second show cannot start over the first.
        if (showing) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        if (!isAdAvailable()) {
            loadAd()
            // The fetch is asynchronous, so this call reports FAIL; a later load call can show the
            // ad once onAdLoaded has filled appOpenAd.
            callback?.invoke(AdResult.FAIL)
        } else {
            callback?.invoke(AdResult.COMPLETE)
            activity.runOnUiThread(AppOpenRunnable(this, 0))
        }
    }

    /** Whether an ad is loaded and was loaded less than four hours ago. */
    fun isAdAvailable(): Boolean {
        return (appOpenAd != null
                && System.currentTimeMillis() - loadTime < 14400000L)
    }

    fun loadAd() {
        // Do not load ad if there is an unused ad or one is already loading.
        if (loading || isAdAvailable()) {
            return
        }
        loading = true
        val request: AdRequest = AdRequest.Builder().build()
        AppOpenAd.load(activity, ad.adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(openAd: AppOpenAd) {
                        appOpenAd = openAd
                        loading = false
                        // Starts the expiry window that isAdAvailable checks.
                        loadTime = System.currentTimeMillis()
                        adListener.onAdLoaded(ad)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Clearing loading lets the next loadAd call try again.
                        loading = false
                        adListener.onAdFailedToLoad(ad, Exception("code:${loadAdError.code} msg:${loadAdError.message}"))
                    }
                })
    }
}
