package com.ixtafen.lib.sdk

import android.app.Activity
import com.ixtafen.lib.ad.IxtafenAd
import config.AnalyticsConfig

/** The SDK's entry that the launcher tells when the user accepts the privacy policy. */
object IxtafenSdk {
    @JvmStatic
    fun agreePrivacy(activity: Activity) {
        AnalyticsConfig.agreePrivacy()
        IxtafenAd.agreePrivacy(activity.application)
    }
}
