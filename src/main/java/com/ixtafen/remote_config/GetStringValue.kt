/*
 * Reads a string for a key from EwConfigSDK.remoteSource at invoke time, passing defaultValue
 * along as the fallback.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class GetStringValue(
    private val key: String,
    private val defaultValue: String
) : Function0<String> {
    override operator fun invoke(): String = EwConfigSDK.remoteSource.getStringValue(key, defaultValue)
}
