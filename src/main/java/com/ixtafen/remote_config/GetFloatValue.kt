/*
 * Reads a float for a key from EwConfigSDK.remoteSource when invoked, passing defaultValue along
 * as the fallback.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class GetFloatValue(
    private val key: String,
    private val defaultValue: Float
) : Function0<Float> {
    override operator fun invoke(): Float = EwConfigSDK.remoteSource.getFloatValue(key, defaultValue)
}
