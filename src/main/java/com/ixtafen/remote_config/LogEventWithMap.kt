/*
 * Forwards an event name and a map of parameters, with the context, to EwEventSDK.logEvent each
 * time it is invoked.
 */
package com.ixtafen.remote_config

import android.content.Context
import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal class LogEventWithMap(
    private val context: Context,
    private val event: String,
    private val params: Map<String, Any>
) : Function0<Unit> {
    override operator fun invoke() = EwEventSDK.logEvent(context, event, params)
}
