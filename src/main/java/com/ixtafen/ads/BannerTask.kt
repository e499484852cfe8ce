/*
 * Runs one banner view operation, chosen by action, on whatever handler it is posted to. Show and
 * hide switch visibility together with auto refresh, close tears the view down, and every other
 * action reloads the banner.
 */
package com.ixtafen.ads

import android.view.View
import android.view.ViewGroup

internal class BannerTask(private val banner: BannerAd, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            ShowAd -> {
                banner.adView?.also {
                    it.visibility = View.VISIBLE
                    it.startAutoRefresh()
                }
            }
            HideAd -> {
                banner.adView?.also {
                    it.visibility = View.GONE
                    it.stopAutoRefresh()
                }
            }
            CloseAd -> {
                banner.adView?.also { adView ->
                    adView.stopAutoRefresh()
                    val parent = adView.parent as ViewGroup?
                    parent?.removeView(adView)
                    adView.setListener(null)
                    adView.setRevenueListener(null)
                    adView.destroy()
                }
                banner.adView = null
            }
            // Any other action reloads the banner
            else -> banner.load()
        }
    }

    companion object {
        const val ShowAd = 0
        const val HideAd = 1
        const val CloseAd = 2
    }
}
