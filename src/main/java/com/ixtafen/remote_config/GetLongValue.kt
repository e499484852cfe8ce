/*
 * Reads a long for a key from EwConfigSDK.remoteSource when invoked, passing defaultValue along as
 * the fallback.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class GetLongValue(
    private val key: String,
    private val defaultValue: Long
) : Function0<Long> {
    override operator fun invoke(): Long = EwConfigSDK.remoteSource.getLongValue(key, defaultValue)
}
