/*
 * Logs a parameterless event through the analytics manager returned by
 * EwEventSDK.getAnalyticsManager() when invoked.
 */
package com.ixtafen.remote_config

import android.content.Context
import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal class LogEventContext(
    private val context: Context,
    private val event: String
) : Function0<Unit> {
    override operator fun invoke() = EwEventSDK.getAnalyticsManager().logEvent(context, event)
}
