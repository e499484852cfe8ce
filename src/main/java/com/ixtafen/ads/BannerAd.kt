/*
 * Shows an adaptive MAX banner added to an activity's content view, optionally fetching an Amazon
 * bid before each MAX load. In single-activity mode the view is built once and only hidden;
 * otherwise load builds it on the current activity and hide destroys it. adViewRef tracks the live
 * view for the asynchronous Amazon callbacks, and hide clears it first so late callbacks do
 * nothing. Gravity flows from show into the gravity field, then into new views and into the layout
 * params applied in load.
 */
package com.ixtafen.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.atomic.AtomicReference

internal class BannerAd(
    activity: Activity,
    adUnitId: String,
    amazonBannerId: String?,
    amazonTablet: Boolean,
    listener: AdListener
) : BaseAdController(activity, adUnitId, listener) {
    /**
     * This flag is cleared whenever a view is built, and nothing in this class sets it to true;
     * Ads.hasAd reads it.
     */
    var ready: Boolean = false

    /**
     * String toBoolean is true only for "true", ignoring case, so a missing or other value selects
     * the per-activity mode.
     */
    private val singleActivity = getSdkxString("sdkX_single_activity").toBoolean()
    private val amazonBannerSize = amazonBannerId?.let { BannerAdSize(it, amazonTablet) }

    internal val ad = Ad(AdType.BANNER, "applovinMax", adUnitId)
    /**
     * The Amazon callbacks read this reference rather than adView, so they load only into a view
     * that has not been hidden.
     */
    private val adViewRef = AtomicReference<MaxAdView>()
    /**
     * Creating the view at construction uses the default currentActivity argument, not the
     * constructor's activity.
     */
    internal var adView: MaxAdView? = if (singleActivity) {
        createAdView()
    } else {
        null
    }

    var gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    private fun applyLayoutGravity(adView: MaxAdView) {
        val lp = adView.layoutParams as FrameLayout.LayoutParams
        lp.gravity = gravity
        adView.layoutParams = lp
    }

    /**
     * Each call builds a fresh view at the adaptive banner height converted from dp to pixels,
     * using the current gravity, and records it in adViewRef.
     */
    internal fun createAdView(activity: Activity = currentActivity): MaxAdView {
        ready = false
        return MaxAdView(ad.adUnitId, activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
            ).apply {
                this.gravity = this@BannerAd.gravity
            }
            setExtraParameter("adaptive_banner", "true")
            setRevenueListener { listener.onAdRevenue(it.toAd()) }
            setListener(BannerRetryListener(this@BannerAd, this))
            adViewRef.set(this)
        }
    }

    /**
     * In single-activity mode the constructor's activity is used; otherwise the banner follows
     * currentActivity.
     */
    override fun load(listener: ((AdResult) -> Unit)?) {
        val tempActivity =
            if (singleActivity) {
                activity
            } else {
                currentActivity
            }
        val gravity = this.gravity
        tempActivity.runOnUiThread {
            // The view is built lazily on the UI thread the first time it is needed.
            val view = adView ?: createAdView(tempActivity).also { adView = it }
            // The view is attached and loaded only once, while it has no parent; later calls just
            // reapply gravity and make it visible.
            if (view.parent == null) {
                tempActivity.addContentView(view, view.layoutParams)
                loadAd()
            }
            val params = view.layoutParams as FrameLayout.LayoutParams
            if (params.gravity != gravity) {
                params.gravity = gravity
                view.layoutParams = params
            }
            view.visibility = View.VISIBLE
        }
        // The callback gets COMPLETE right after posting, without waiting for the UI work or an ad
        // to arrive.
        listener?.invoke(AdResult.COMPLETE)
    }

    fun loadAd() {
        adView?.let {
            if (amazonBannerSize == null) {
                it.loadAd()
            } else {
                // Amazon is asked for a bid first; success and failure both attach the result to
                // the view and then load MAX.
                val adResponse = DTBAdRequest().apply { setSizes(amazonBannerSize.size) }
                adResponse.loadAd(object : DTBAdCallback {
                    override fun onFailure(adError: AdError) {
                        // A null reference means hide already ran, so the late bid is discarded.
                        adViewRef.get()?.run {
                            safeRun {
                                setLocalExtraParameter("amazon_ad_error", adError)
                                loadAd()
                            }
                        }
                    }

                    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                        adViewRef.get()?.run {
                            safeRun {
                                setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                                loadAd()
                            }
                        }
                    }
                })
            }
        }
    }

    fun show(showGravity: Int) {
        // The requested gravity is combined with CENTER, so BOTTOM becomes BOTTOM|CENTER and the
        // banner stays horizontally centered.
        val gravity = showGravity or Gravity.CENTER
        val change = gravity != this.gravity
        this.gravity = gravity
        load { result ->
            if (change && result == AdResult.FAIL) {
                if (adView != null) {
                    activity.runOnUiThread {
                        applyLayoutGravity(adView!!)
                    }
                }
            }
        }
    }

    /**
     * In single-activity mode the view is only set to GONE and reused; otherwise it is destroyed,
     * removed from its parent and rebuilt on the next load.
     */
    fun hide() {
        if (singleActivity) {
            activity.runOnUiThread {
                synchronized(this) {
                    adView?.visibility = View.GONE
                }
            }
        } else if (adView != null) {
            // The reference is cleared before the UI post, so pending Amazon callbacks stop
            // loading into the view being destroyed.
            adViewRef.set(null)
            activity.runOnUiThread {
                synchronized(this) {
                    adView?.run {
                        destroy()
                        (parent as? ViewGroup)?.removeView(this)
                    }
                    adView = null
                }
            }
        }
    }
}
