/*
 * Runs one of two UI actions for a NativeAdHelper. Action 0 destroys the loaded ad, clears the
 * helper's ad and view references, and empties and hides the container; any other action attaches
 * the helper's container full-screen to the activity content.
 */
package com.ixtafen.ads

import android.view.View
import android.widget.FrameLayout

internal class NativeAdViewTask(private val owner: NativeAdHelper, private val action: Int = 0) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                owner.loadedAd?.let {
                    owner.loader.destroy(it)
                    owner.loadedAd = null
                    // Clearing this makes the next renderAd build a fresh view.
                    owner.nativeAdView = null
                }
                owner.container?.removeAllViews()
                owner.container?.visibility = View.GONE
            }
            else -> owner.hostActivity.addContentView(owner.container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }
}
