/*
 * Handles the full-screen events of an app-open ad for its AdMobAppOpenAdapter. On dismissal or a
 * failure to show, it drops the used ad and clears showing before calling loadAd, because loadAd
 * returns early while isAdAvailable is true.
 */
package com.ixtafen.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class AppOpenContentCallback(private val owner: AdMobAppOpenAdapter) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        owner.appOpenAd = null
        owner.showing = false
        owner.loadAd()
        owner.adListener.onAdClosed(owner.ad)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        owner.appOpenAd = null
        owner.showing = false
        owner.loadAd()
        owner.adListener.onAdFailedToShow(owner.ad, Exception("errCode:${adError.code} msg:${adError.message}"))
    }

    override fun onAdShowedFullScreenContent() {
        owner.adListener.onAdShown(owner.ad)
    }
}
