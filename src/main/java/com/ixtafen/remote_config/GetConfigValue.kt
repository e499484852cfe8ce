/*
 * Fetches the raw ConfigValue for a key from whatever remote source EwConfigSDK holds at invoke
 * time.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK
import config.remote.ConfigValue

internal class GetConfigValue(
    private val key: String
) : Function0<ConfigValue> {
    override operator fun invoke(): ConfigValue = EwConfigSDK.remoteSource.get(key)
}
