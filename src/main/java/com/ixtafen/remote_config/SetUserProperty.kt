/*
 * Sets one named user property to a string value through EwEventSDK.setUserProperty, passing the
 * context along.
 */
package com.ixtafen.remote_config

import android.content.Context
import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal class SetUserProperty(
    private val context: Context,
    private val propertyName: String,
    private val propertyValue: String
) : Function0<Unit> {
    override operator fun invoke() {
        // Named arguments keep the property name and value from being swapped, since both are
        // Strings.
        EwEventSDK.setUserProperty(
            context = context,
            propertyName = propertyName,
            propertyValue = propertyValue
        )
    }
}
