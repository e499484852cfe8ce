/*
 * Sends parameter changes and events out to registered callbacks. notifyParamChange first calls
 * every status listener with the typed change. It then sends action listeners a "paramChange"
 * event whose map uses the paramKey, paramValue and paramOldValue keys, which Trigger3 reads back
 * into an onParamChange call. Each Trigger class wraps one delivery as a function over a single
 * callback.
 */
package com.ixtafen.status

import app.callset.CallSet
import com.ixtafen.status.imp.StatusPool
import listener.ActionCallback
import listener.AdCallback
import listener.TriggerCallback

object EwTriggerSDK {
    private class Trigger1(
        private val event: String,
        private val params: Map<String, Any>
    ) : (ActionCallback) -> Unit {
        override fun invoke(listener: ActionCallback) {
            listener.onAction(event, params)
        }
    }

    private class Trigger2(private val params: Map<String, Any>) : (AdCallback) -> Unit {
        override fun invoke(listener: AdCallback) {
            val adType = parseIntParam(params, "adType")
            val adResult = parseIntParam(params, "adResult")
            val adPlatform = params["adPlatform"]?.toString()
            listener.onAd(adType, adResult, adPlatform)
        }
    }

    private class Trigger3(private val params: Map<String, Any>) : (TriggerCallback) -> Unit {
        override fun invoke(listener: TriggerCallback) {
            // A missing key or value becomes "unknown"; both arrive as strings, and no pool is
            // passed.
            val key = params["paramKey"]?.toString() ?: "unknown"
            val value = params["paramValue"]?.toString() ?: "unknown"
            val oldValue = params["paramOldValue"]
            listener.onParamChange(key, value, oldValue?.toString(), null)
        }
    }

    private class TriggerAd1(
        private val adType: Int?,
        private val adResult: Int?,
        private val adPlatform: String?
    ) : (AdCallback) -> Unit {
        override fun invoke(listener: AdCallback) {
            listener.onAd(adType, adResult, adPlatform)
        }
    }

    /**
     * An Int is returned as is and anything else goes through its string form: "3" gives 3, while
     * a Double 3.0 becomes "3.0" and yields null, as does a missing key.
     */
    private fun parseIntParam(map: Map<String, Any>, key: String): Int? =
        map[key]?.let {
            it as? Int ?: try {
                it.toString().toInt()
            } catch (e: Exception) {
                null
            }
        }

    val listeners = CallSet<ActionCallback>()
    private val adListeners = CallSet<AdCallback>()
    val statusListeners = CallSet<TriggerCallback>()

    fun notifyParamChange(key: String, newValue: Any, oldValue: Any?, pool: StatusPool) {
        statusListeners.notifyListeners {
            onParamChange(key, newValue, oldValue, pool)
        }
        val params = HashMap<String, Any>().apply {
            put("paramKey", key)
            put("paramValue", newValue)
            // The map holds only non-null values, so a null old value leaves the key out.
            if (oldValue != null) put("paramOldValue", oldValue)
        }
        listeners.notifyListeners {
            onAction("paramChange", params)
        }
    }
}
