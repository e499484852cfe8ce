/*
 * Returns the key set of the analytics manager's user-property map when invoked.
 */
package com.ixtafen.remote_config

import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal object PropertyNames : Function0<Set<String>> {
    override fun invoke(): Set<String> = EwEventSDK.getAnalyticsManager().userProperties.keys
}
