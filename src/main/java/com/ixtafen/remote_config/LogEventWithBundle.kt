/*
 * Forwards an event name and its Bundle of parameters, together with the context, to
 * EwEventSDK.logEvent when invoked.
 */
package com.ixtafen.remote_config

import android.content.Context
import android.os.Bundle
import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal class LogEventWithBundle(
    private val context: Context,
    private val event: String,
    private val params: Bundle
) : Function0<Unit> {
    override operator fun invoke() = EwEventSDK.logEvent(context, event, params)
}
