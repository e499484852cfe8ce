/*
 * Reads a boolean remote-config value by handing the key and fallback to
 * EwConfigSDK.getBooleanValue when invoked.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class GetBooleanValue(
    private val key: String,
    private val defaultValue: Boolean
) : Function0<Boolean> {
    override operator fun invoke(): Boolean = EwConfigSDK.getBooleanValue(key, defaultValue)
}
