/*
 * Reads an int for a key from the source in EwConfigSDK.remoteSource at invoke time, with
 * defaultValue as fallback.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class GetIntValue(
    private val key: String,
    private val defaultValue: Int
) : Function0<Int> {
    override operator fun invoke(): Int = EwConfigSDK.remoteSource.getIntValue(key, defaultValue)
}
