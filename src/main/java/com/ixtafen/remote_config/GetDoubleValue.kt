/*
 * Reads a double for a key from EwConfigSDK.remoteSource at invoke time, passing defaultValue
 * along as the fallback.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class GetDoubleValue(
    private val key: String,
    private val defaultValue: Double
) : Function0<Double> {
    override operator fun invoke(): Double = EwConfigSDK.remoteSource.getDoubleValue(key, defaultValue)
}
