package com.ixtafen.lib.config

import com.ixtafen.config.EwConfigSDK

/** Online parameters of the SDK, read from the app's remote config source. */
object OnlineConfig {
    /** The remote value of key, or default while the source has none. */
    @JvmStatic
    fun getString(key: String, default: String?): String? =
        EwConfigSDK.remoteSource.getOnlineParam(key) ?: default
}
