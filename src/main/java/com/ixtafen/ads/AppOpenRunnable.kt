/*
 * Runs on the UI thread for AdMobAppOpenAdapter. Mode 0 attaches AppOpenContentCallback, sets
 * showing and shows appOpenAd, which must be non-null. Other modes call load(null) only while an
 * unexpired ad is held.
 */
package com.ixtafen.ads

internal class AppOpenRunnable(private val owner: AdMobAppOpenAdapter, private val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                owner.appOpenAd!!.fullScreenContentCallback = AppOpenContentCallback(owner)
                owner.showing = true
                owner.appOpenAd!!.show(owner.activity)
            }
            else -> {
                if (owner.isAdAvailable()) {
                    owner.load(null)
                }
            }
        }
    }
}
