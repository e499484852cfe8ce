/*
 * Stores an OnlineConfig in EwConfigSDK.reporter, replacing the previously assigned provider.
 */
package com.ixtafen.remote_config

import app.analytics.OnlineConfig
import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class SetOnlineParamsProvider(
    private val provider: OnlineConfig
) : Function0<Unit> {
    override operator fun invoke() {EwConfigSDK.reporter = provider}
}
