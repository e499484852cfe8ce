/*
 * Returns the analytics manager's user-property map, looked up afresh on each invocation.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal object PropertiesMap : Function0<Map<String, String>> {
    override fun invoke(): Map<String, String> = EwEventSDK.getAnalyticsManager().userProperties
}
