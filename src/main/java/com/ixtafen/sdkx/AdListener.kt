package com.ixtafen.sdkx

/** Events of every ad the SDK loads and shows. */
interface AdListener {
    fun onAdLoaded(ad: Ad)
    fun onAdFailedToLoad(ad: Ad, e: Exception)
    fun onAdShown(ad: Ad)
    fun onAdFailedToShow(ad: Ad, e: Exception)
    fun onAdClicked(ad: Ad)
    fun onAdClosed(ad: Ad)
    fun onAdRewarded(ad: Ad)
    fun onAdRevenue(ad: Ad)
}
