/*
 * Binds one typed value to a preference key and loads it lazily. The first read of value takes the
 * stored entry, using the getter picked by the runtime type of cachedValue. If the key is absent,
 * it instead writes the provider's default, or cachedValue when there is none, and uses that.
 * After that first read, initialized stays true and every read returns cachedValue alone, so
 * writers such as LongFlags must update cachedValue themselves.
 */
package app.prefs

import android.content.Context
import app.functions.Function0
import com.ixtafen.policy.util.PolicyPrefs
import org.json.JSONArray
import org.json.JSONObject

internal class PrefValue<T>(
    val context: Context,
    val key: String,
    var cachedValue: T,
    val defaultProvider: Function0<T>?
) {
    /**
     * Set on the first read, and until then cachedValue serves only as a type sample and fallback.
     */
    var initialized: Boolean = false

    val value: T
        get() {
            var current: Any? = cachedValue
            if (!initialized) {
                val prefs = PolicyPrefs.getPrefs(context)
                if (prefs.prefs.contains(key)) {
                    // The getter is picked from the current value's type, so a null cachedValue is
                    // left unchanged.
                    current = when (current) {
                        is Int -> prefs.getInt(key, 0)
                        is Boolean -> prefs.getBoolean(key, true)
                        is Float -> prefs.getFloat(key, 0f)
                        is Long -> prefs.getLong(key, 0L)
                        is String -> prefs.getString(key, "")
                        is JSONObject -> JSONObject(prefs.getString(key, ""))
                        is JSONArray -> JSONArray(prefs.getString(key, ""))
                        else -> current
                    }
                } else {
                    // Nothing stored yet: persist the provided default (or the current value)
                    val default = defaultProvider?.invoke() ?: current
                    val editor = prefs.edit()
                    when (default) {
                        is String -> editor.putString(key, default)
                        is Int -> editor.putInt(key, default)
                        is Boolean -> editor.putBoolean(key, default)
                        is Float -> editor.putFloat(key, default)
                        is Long -> editor.putLong(key, default)
                    }
                    editor.apply()
                    current = default
                }
                initialized = true
            }
            if (current != cachedValue) {
                @Suppress("UNCHECKED_CAST")
                cachedValue = current as T
            }
            return cachedValue
        }
}
