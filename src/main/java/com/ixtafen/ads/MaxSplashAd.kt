/*
 * Shows an AppLovin MAX app-open ad as a splash ad and tries to keep one loaded. The init block
 * wires the MAX callbacks to the shared AdListener, starts the first load and subscribes to
 * process lifecycle events. load() shows the ad when it is ready, and otherwise reports FAIL and
 * requests a load. Coming back to the foreground after a stop calls load() again, and each close
 * or load failure starts a fresh load.
 */
package com.ixtafen.ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType

class MaxSplashAd (
    activity: Activity,
    adUnitId: String,
    listener: AdListener
) : BaseAdController(activity, adUnitId, listener), LifecycleEventObserver {

    /**
     * Descriptor handed to the failure callbacks, where no MaxAd is available.
     */
    private val ad = Ad(AdType.SPLASH, "applovinMax", adUnitId)
    internal var appOpenAd = MaxAppOpenAd(adUnitId, activity.applicationContext)
    /**
     * True while a load request is outstanding, so load() starts a new one only when this is false
     * and repeated calls don't stack requests.
     */
    private var loadPending = true
    /**
     * Set on ON_STOP and cleared on the next ON_START, so a show is tried only on a return from
     * background and never on the first start.
     */
    private var showOnStart = false

    init {
        appOpenAd.setRevenueListener { ad ->
            listener.onAdRevenue(ad.toAd())
        }
        appOpenAd.setListener(object : MaxAdListener{
            override fun onAdLoaded(ad: MaxAd) {
                loadPending = false
            }

            override fun onAdDisplayed(ad: MaxAd) {
                listener.onAdShown(ad.toAd())
            }

            override fun onAdHidden(ad: MaxAd) {
                listener.onAdClosed(ad.toAd())
                // Reloads right after the ad closes so the next foreground return can find one
                // ready.
                loadPending = true
                appOpenAd.loadAd()
            }

            override fun onAdClicked(ad: MaxAd) {
                listener.onAdClicked(ad.toAd())
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onAdFailedToLoad(this@MaxSplashAd.ad, Exception("errCode:${error.code} msg:${error.message}"))
                // Retries at once; the flag stays true so load() won't issue a second request.
                loadPending = true
                appOpenAd.loadAd()
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                listener.onAdFailedToShow(this@MaxSplashAd.ad, Exception("errCode:${error.code} msg:${error.message}"))
                // With no load running, the next load() call that finds no ready ad requests a new
                // one.
                loadPending = false
            }
        })
        appOpenAd.loadAd()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun load(callback: ((AdResult) -> Unit)?) {
        if (!isAdReady()) {
            callback?.invoke(AdResult.FAIL)
            if (!loadPending) {
                appOpenAd.loadAd()
                loadPending = true
            }
        } else {
            callback?.invoke(AdResult.COMPLETE)
            activity.runOnUiThread(SplashAdTask(this, 0))
        }
    }

    fun isAdReady(): Boolean {
        return appOpenAd.isReady()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            if (showOnStart) {
                // Called without a callback: this shows the ad if it is ready, or otherwise only
                // requests a load.
                load()
            }
            showOnStart = false
        } else if (event == Lifecycle.Event.ON_STOP) {
            showOnStart = true
        }
    }

}
