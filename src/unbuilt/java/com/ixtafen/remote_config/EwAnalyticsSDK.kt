package com.ixtafen.remote_config

import com.ixtafen.event.EwEventSDK

/**
 * Facade over the event and config SDKs; enums here are mapped onto their SDK counterparts during
 * initialisation.
 */
object EwAnalyticsSDK{
    enum class RemoteSource{
        FIREBASE,
        UMENG,
        YIFAN,
        CONFIG_JSON_notSupportYet,
        CUSTOM
    }

    enum class AnalyticsPlatform{
        FIREBASE,
        UMENG,
        YIFAN;
    }

    enum class ValueSource{
        STATIC,
        LOCAL,
        REMOTE,
    }

    var enabled = true

    @JvmStatic
    fun getProperty(name: String): String? {
        // With enabled false, stored properties are hidden and null is returned.
        if (enabled){
            return EwEventSDK.getStoredProperty(name)
        }else{
            return null
        }
    }
}
