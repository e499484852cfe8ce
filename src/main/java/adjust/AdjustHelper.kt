package adjust

import sdk.availability.SdkAvailability

/** Adjust as the SDK uses it: enabled when the library is there and the plugin config turns it on. */
object AdjustHelper {
    val enabled get() = SdkAvailability.isAdjustEnabled()
}
