/*
 * Passes an OnlineJsonProvider to EwConfigSDK.setOnlineJsonProvider when invoked; unlike the
 * sibling setters, it goes through a method rather than a field.
 */
package com.ixtafen.remote_config

import analytics.OnlineJsonProvider
import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class SetOnlineJsonProvider(
    private val provider: OnlineJsonProvider
) : Function0<Unit>{
    override operator fun invoke()=EwConfigSDK.setOnlineJsonProvider(provider)
}
