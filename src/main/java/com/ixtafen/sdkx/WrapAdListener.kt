package com.ixtafen.sdkx

/** Hands every event on to the wrapped listener; subclasses add their own work around it. */
open class WrapAdListener(private val listener: AdListener) : AdListener {
    override fun onAdLoaded(ad: Ad) = listener.onAdLoaded(ad)
    override fun onAdFailedToLoad(ad: Ad, e: Exception) = listener.onAdFailedToLoad(ad, e)
    override fun onAdShown(ad: Ad) = listener.onAdShown(ad)
    override fun onAdFailedToShow(ad: Ad, e: Exception) = listener.onAdFailedToShow(ad, e)
    override fun onAdClicked(ad: Ad) = listener.onAdClicked(ad)
    override fun onAdClosed(ad: Ad) = listener.onAdClosed(ad)
    override fun onAdRewarded(ad: Ad) = listener.onAdRewarded(ad)
    override fun onAdRevenue(ad: Ad) = listener.onAdRevenue(ad)
}
