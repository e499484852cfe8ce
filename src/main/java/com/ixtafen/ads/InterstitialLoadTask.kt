/*
 * Runnable that starts a new load of the wrapped interstitial each time it runs.
 */
package com.ixtafen.ads

import com.applovin.mediation.ads.MaxInterstitialAd

internal class InterstitialLoadTask(
    private val ad: MaxInterstitialAd,
    private val action: Int
) : Runnable {
    override fun run() {
        ad.loadAd()
    }
}
