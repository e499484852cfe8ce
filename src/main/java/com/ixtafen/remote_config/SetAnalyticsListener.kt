/*
 * Installs a DataCallback as EwEventSDK.configHelper, replacing whatever listener that field held
 * before.
 */
package com.ixtafen.remote_config

import app.analytics.DataCallback
import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal class SetAnalyticsListener(
    private val listener: DataCallback
) : Function0<Unit> {
    override operator fun invoke() {EwEventSDK.configHelper=listener}
}
