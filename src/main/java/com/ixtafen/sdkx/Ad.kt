package com.ixtafen.sdkx

/**
 * One ad of the SDK: its format, network and unit. rawInfo is the mediation's own ad object, and
 * revenue what its impression earned, when known.
 */
class Ad(
    val type: AdType,
    val networkName: String,
    val adUnitId: String,
    val rawInfo: Any? = null,
    val revenue: Revenue? = null
) {
    class Revenue(val value: Double, val currencyCode: String)
}
