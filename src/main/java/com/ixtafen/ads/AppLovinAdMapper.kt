package com.ixtafen.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdType

/**
 * Network names not listed here pass through unchanged.
 */
val networkNameMap = mapOf(
    "Unity Ads" to "unityads",
    "Pangle" to "toutiao",
    "ironSource" to "ironsrc",
    "Mintegral" to "mobvista"
)

fun MaxAd.toAd() = Ad(when (format) {
    MaxAdFormat.APP_OPEN -> AdType.SPLASH
    MaxAdFormat.NATIVE -> AdType.NATIVE
    MaxAdFormat.REWARDED -> AdType.VIDEO
    // Rewarded interstitials are counted as interstitials.
    MaxAdFormat.INTERSTITIAL, MaxAdFormat.REWARDED_INTERSTITIAL -> AdType.INTERSTITIAL
    MaxAdFormat.BANNER -> AdType.BANNER
    else -> AdType.OTHER
}, networkNameMap[networkName] ?: networkName, adUnitId, rawInfo = this, revenue = Ad.Revenue(revenue, "USD"))

/**
 * Only codes -2051 and -1001 map to 2; every other code maps to 1.
 */
fun MaxError.toErrorCode(): Int = when (code) {
    -2051, -1001 -> 2
    else -> 1
}
