/*
 * Resolves a key in the order debug override, non-blank platform value, then a STATIC wrapper of
 * the caller's default, and reports each result to the debug log, the SDK's valueListener and the
 * platform.
 */
package com.ixtafen.config.core

import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK.ValueSource
import config.remote.ConfigValue
import config.remote.RemoteConfigValue
import debuglog.DebugLog

internal class ResolvingDataManager(sourceType: Int) : DataManager(sourceType) {

    override fun get(key: String, default: String?): ConfigValue {
        // Elvis binds right, so the blank check applies only to the platform value;
        // getDebugOverride already drops blank overrides.
        val value = (if (debugEnabled) {
            getDebugOverride(key)
        } else null) ?: platform.getRemoteValue(key)
        ?.takeIf {
            it.string.isNotBlank()
        } ?: RemoteConfigValue(ValueSource.STATIC, default)

        val logger = DebugLog
        if (logger.isLoggable()) {
            logger.log("getValue", "[$key:${value.string}]", when (value.source) {
                ValueSource.STATIC -> "source:static"
                ValueSource.LOCAL -> "source:local"
                ValueSource.REMOTE -> "source:remote"
            })
        }
        EwConfigSDK.valueListener?.logEvent(key, value)
        platform.onValueStored(key, value, true)
        return value
    }
}
