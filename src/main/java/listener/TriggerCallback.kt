package listener

import com.ixtafen.status.imp.StatusPool

/**
 * Told when a status value changes (EwTriggerSDK.statusListeners); oldValue is null when the key
 * had no value of that type.
 */
fun interface TriggerCallback {
    fun onParamChange(key: String, newValue: Any, oldValue: Any?, pool: StatusPool?)
}
