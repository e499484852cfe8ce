/*
 * Performs one deferred job selected by action, with target cast to the type that job expects.
 * Actions 0 and 1 reload an interstitial or rewarded ad, 2 sets card global variables then shows
 * the card on currentActivity, 3 shows the network error dialog once, and any other value reports
 * device RAM. A target of the wrong type throws ClassCastException when run.
 */
package com.ixtafen.ads

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import androidx.core.content.edit
import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.NetworkErrorDialog
import com.ixtafen.sdkx.EventEndPoint

internal class DeferredTask(
    @kotlin.jvm.JvmField
    val target: Any?,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> (target as InterstitialAd2).interstitialAd.loadAd()
            1 -> (target as AppLovinRewardedAdapter).rewardedAd.loadAd()
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val map = target as Map<String, Any>
                for ((key, value) in map) {
                    IxtafenAdCard.setGlobalVariable(key, value)
                }
                // Globals are set before show so the card has them when it opens.
                IxtafenAdCard.show(currentActivity)
            }
            3 -> {
                val activity = target as Activity
                EwPolicySDK.run {
                    NetworkErrorDialog.Builder(activity).showOnce()
                }
            }
            else -> {
                // Reports the device RAM in 0.5 GB steps
                val context = target as Context
                val am: ActivityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memInfo = ActivityManager.MemoryInfo()
                am.getMemoryInfo(memInfo)
                val totalMem = memInfo.totalMem
                val divisor = 512 * 1024.0 * 1024
                // toInt truncates, so 8 GiB gives 16 steps and "8.0GB", while 7.8 GiB gives 15
                // steps and "7.5GB".
                val count = (totalMem.toDouble() / divisor).toInt()
                val ram = "${count * 0.5}GB"
                SdkX.trackEvent(
                    EventEndPoint.YF, "counting", mapOf(
                        "ram" to ram,
                    )
                )
                // Records in the ads preferences, under hasTrackAutoEvents2, that the RAM event
                // has been sent.
                getAdsPreferences(context).edit {
                    putBoolean("hasTrackAutoEvents2", true)
                }
            }
        }
    }
}
