/*
 * Forwards each AdListener callback to a replaceable delegate, so the receiving listener can be
 * swapped or cleared after this object has been handed to the ad code.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener

class DelegatingAdListener : AdListener {
    /**
     * While this is null every event is dropped; a new value takes effect from the next callback.
     */
    var delegate: AdListener? = null

    override fun onAdClicked(ad: Ad) {
        delegate?.onAdClicked(ad)
    }

    override fun onAdClosed(ad: Ad) {
        delegate?.onAdClosed(ad)
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        delegate?.onAdFailedToLoad(ad, e)
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        delegate?.onAdFailedToShow(ad, e)
    }

    override fun onAdLoaded(ad: Ad) {
        delegate?.onAdLoaded(ad)
    }

    override fun onAdRevenue(ad: Ad) {
        delegate?.onAdRevenue(ad)
    }

    override fun onAdRewarded(ad: Ad) {
        delegate?.onAdRewarded(ad)
    }

    override fun onAdShown(ad: Ad) {
        delegate?.onAdShown(ad)
    }
}
