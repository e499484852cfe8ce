/*
 * Reloads the hot interstitial across background and foreground switches of the app process. Each
 * ON_STOP marks a pending reload, and the next ON_RESUME calls load and clears the mark. Only the
 * first ON_STOP also queues a DeferredTask, because reloadScheduled is never reset.
 */
package com.ixtafen.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class HotSplashLifecycleObserver : LifecycleEventObserver {
    private var pendingReload = false
    private var reloadScheduled = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (pendingReload) {
                    Ads.hotInterstitialAd?.load()
                }
                pendingReload = false
            }
            Lifecycle.Event.ON_STOP -> {
                pendingReload = true
                if (!reloadScheduled) {
                    reloadScheduled = true
                    Ads.hotInterstitialAd?.let { ad ->
                        networkExecutor.execute(DeferredTask(ad, 0))
                    }
                }
            }
            else -> {}
        }
    }
}
