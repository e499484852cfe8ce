/*
 * Posted action for a MaxSplashAd: action 0 shows its app-open ad, and any other value calls
 * load(null) only when the ad reports ready.
 */
package com.ixtafen.ads

internal class SplashAdTask(private val ad: MaxSplashAd, private val action: Int = 0): Runnable {
    override fun run() {
        when(action) {
            0 -> ad.appOpenAd.showAd()
            else -> if (ad.isAdReady()) ad.load(null)
        }
    }
}
