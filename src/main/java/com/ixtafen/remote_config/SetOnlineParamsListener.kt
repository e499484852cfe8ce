/*
 * Stores an AnalyticsSink in EwConfigSDK.valueListener, overwriting any listener set earlier.
 */
package com.ixtafen.remote_config

import app.analytics.AnalyticsSink
import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK

internal class SetOnlineParamsListener(
    private val listener: AnalyticsSink
) : Function0<Unit> {
    override operator fun invoke() {EwConfigSDK.valueListener = listener}
}
