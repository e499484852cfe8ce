package com.ixtafen.ads

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Keeps a running revenue total across sessions in ".taichi" under prefKey.
 */
internal class RevenueTrackingListener(listener: AdListener, context: Context,
                                       private val analytics: FirebaseAnalytics,
                                       private val prefKey: String,
                                       private val eventKey: String,
                                       private val threshold: Float
) : WrapAdListener(listener) {
    private var editor: SharedPreferences.Editor? = context.getSharedPreferences(".taichi", Context.MODE_PRIVATE).edit()
    private var accumulatedValue = context.getSharedPreferences(".taichi", Context.MODE_PRIVATE).getFloat(prefKey, 0f)

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
        ad.revenue?.also { revenue ->
            accumulatedValue += revenue.value.toFloat()
            // Fires once the total strictly exceeds threshold, then resets. With threshold 0.01
            // and revenues 0.004, 0.005, 0.003, the third makes 0.012: one event with value 0.012
            // is sent and 0 is stored.
            if (accumulatedValue > threshold) {
                logInfo("taichi event:$eventKey value:$accumulatedValue")
                Bundle().also {
                    it.putDouble("value", accumulatedValue.toDouble())
                    // Currency comes only from the revenue that crossed the threshold.
                    it.putString("currency", revenue.currencyCode)
                    analytics.logEvent(eventKey, it)
                }
                accumulatedValue = 0f
            }
            // Saved after every revenue, so the total survives restarts. apply writes
            // asynchronously.
            editor?.putFloat(prefKey, accumulatedValue)
            editor?.apply()
        }
    }
}
