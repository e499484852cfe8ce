/*
 * Manages one MAX native ad shown inside a full-screen overlay container added to the host
 * activity. loadAd lazily creates the hidden container, posts a NativeAdViewTask to attach it, and
 * starts at most one load at a time; the loader listener keeps only the newest MaxAd. showAd
 * either triggers a load or, when an ad is held, renders it on the UI thread through renderAd,
 * which builds the MaxNativeAdView once and afterwards only repositions it. NativeAdViewTask
 * action 0 resets loadedAd, nativeAdView and the container.
 */
package com.ixtafen.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.sdkX

internal class NativeAdHelper(val hostActivity: Activity, adUnitId: String, private val adListener: AdListener): BaseAdController(hostActivity, adUnitId, adListener) {
    val loader = MaxNativeAdLoader(adUnitId, hostActivity)
    /**
     * Stops overlapping loader.loadAd() calls; it is set in loadAd and cleared by both load
     * callbacks.
     */
    private var loading = false
    /**
     * The single ad held for display; it is replaced on each successful load and cleared on expiry
     * or teardown.
     */
    var loadedAd: MaxAd? = null
    var container: ViewGroup? = null
    var nativeAdView: MaxNativeAdView? = null
    private val ad = Ad(AdType.NATIVE, sdkX.channel, adUnitId)
    init {
        loader.setRevenueListener {
            adListener.onAdRevenue(it.toAd())
        }
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, maxAd: MaxAd) {
                adListener.onAdLoaded(maxAd.toAd())
                // The previous ad is destroyed before being replaced, so the loader holds only one
                // MaxAd from this helper.
                loadedAd?.let {
                    loader.destroy(it)
                }
                loadedAd = maxAd
                loading = false
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                loading = false
                adListener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onNativeAdClicked(maxAd: MaxAd) {
                adListener.onAdClicked(maxAd.toAd())
            }

            override fun onNativeAdExpired(maxAd: MaxAd) {
                // An expired ad is dropped only while its view is not attached; an ad currently on
                // screen is kept.
                if (loadedAd != null && nativeAdView?.parent == null) {
                    loader.destroy(loadedAd!!)
                    loadedAd = null
                }
            }
        })
    }

    override fun load(callback: ((AdResult) -> Unit)?) {
        // As with the other ads: COMPLETE when a loaded ad is shown, else FAIL (this call only starts a load).
        callback?.invoke(if (loadedAd != null) AdResult.COMPLETE else AdResult.FAIL)
        // Then shows with fixed parameters, which starts a load first when no ad is held.
        showAd(NativeAdParams(true, 0))
    }

    fun loadAd() {
        // The container is created once, hidden, and attached to the activity by a posted task
        // rather than directly.
        if (container == null) {
            container = FrameLayout(hostActivity).apply {
                visibility = View.GONE
            }
            handler.post(NativeAdViewTask(this, 1))
        }
        if (!loading) {
            loading = true
            loader.loadAd()
        }
    }
    fun showAd(params: NativeAdParams) {
        // Read before loadAd, so a call that starts a load returns without rendering; the ad
        // appears only on a later call after onNativeAdLoaded.
        val isLoaded = loadedAd != null
        if (!isLoaded) {
            loadAd()
        }
        if (isLoaded) {
            val maxAd = loadedAd!!
            // Rendering changes views, so it is moved to the UI thread.
            hostActivity.runOnUiThread { renderAd(params, maxAd) }
        }
    }

    /** Shows the loaded ad in the container: builds and renders its view the first time, then places it. */
    internal fun renderAd(params: NativeAdParams, maxAd: MaxAd) {
        // Does nothing while container is null.
        container?.let {
            it.visibility = View.VISIBLE
            it.bringToFront()
            val alignBottom = params.alignBottom
            // Built and rendered only once; later calls reuse the existing view without rendering
            // the passed maxAd or applying a different layoutId.
            if (nativeAdView == null) {
                nativeAdView = MaxNativeAdView(MaxNativeAdViewBinder.Builder(params.layoutId)
                    .setTitleTextViewId(R.id.primary)
                    .setBodyTextViewId(R.id.secondary)
                    .setIconImageViewId(R.id.icon)
                    .setStarRatingContentViewGroupId(R.id.rating_bar)
                    .setMediaContentViewGroupId(R.id.media_view)
                    .setOptionsContentViewGroupId(R.id.options)
                    .setCallToActionButtonId(R.id.cta).build(), hostActivity).apply {
                    // Show the star rating when the ad has one, otherwise the body text
                    findViewById<View>(if (maxAd.nativeAd?.starRating != null) R.id.rating_bar else R.id.secondary)?.visibility = View.VISIBLE
                    loader.render(this, maxAd)
                }
            }
            val parent = nativeAdView?.parent

            val lp: FrameLayout.LayoutParams
            // On the first attach new params are built, the view is added, and onAdShown fires
            // only on this path.
            if (parent == null) {
                lp = FrameLayout.LayoutParams(params.width, params.height).apply {
                    // Example: marginStart 0 with alignBottom true gives CENTER_HORIZONTAL|BOTTOM,
                    // and marginStart 16 gives LEFT|TOP whatever alignBottom is, with leftMargin
                    // 16.
                    gravity = if (params.marginStart == 0) if (alignBottom) Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM else Gravity.CENTER_HORIZONTAL or Gravity.TOP else Gravity.LEFT or Gravity.TOP
                    if (alignBottom) {
                        bottomMargin = params.marginVertical
                    } else {
                        topMargin = params.marginVertical
                    }
                    leftMargin = params.marginStart
                }
                it.addView(nativeAdView, lp)
                adListener.onAdShown(maxAd.toAd())
            } else {
                // When already attached the existing params are updated in place, zeroing the
                // unused vertical margin so a change of alignBottom leaves no stale margin.
                lp = nativeAdView!!.layoutParams as FrameLayout.LayoutParams
                lp.apply {
                    gravity = if (params.marginStart == 0) if (alignBottom) Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM else Gravity.CENTER_HORIZONTAL or Gravity.TOP else Gravity.LEFT or Gravity.TOP
                    if (alignBottom) {
                        topMargin = 0
                        bottomMargin = params.marginVertical
                    } else {
                        topMargin = params.marginVertical
                        bottomMargin = 0
                    }
                    leftMargin = params.marginStart
                    width = params.width
                    height = params.height
                }
            }
            // Reassigning layoutParams makes the view request a new layout with the updated
            // values.
            nativeAdView!!.layoutParams = lp
        }
    }
}
