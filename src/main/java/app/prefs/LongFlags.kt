/*
 * Keeps a bit set as a Long under a preference key, using PrefValue to load it, or to seed it on
 * first read. matches tests bits against the loaded value, and addFlags ORs in new bits and writes
 * the result back.
 */
package app.prefs

import android.content.Context
import app.functions.Function0
import com.ixtafen.policy.util.PolicyPrefs
import org.json.JSONArray
import org.json.JSONObject

internal class LongFlags(
    context: Context,
    key: String,
    defaultValue: Long = 0L
) : FlagMatcher<Number> {
    private val flags: PrefValue<Long> = PrefValue(context, key, defaultValue, null)

    fun getFlags(): Number = flags.value

    override fun matches(flag: Number, mismatch: Function0<Unit>?): Boolean {
        val f = flag.toLong()
        // With stored 5 and flag 4, 5 and 4 is 4, so this matches; with flag 2 it fails.
        val matched = (flags.value and f) == f
        if (!matched && mismatch != null) {
            mismatch()
        }
        return matched
    }

    fun addFlags(value: Long) {
        val merged = value or flags.value
        // The write is skipped when the OR adds no new bits; for example, stored 6 with value 2
        // stays 6.
        if (merged != flags.cachedValue || !flags.initialized) {
            flags.initialized = true
            val editor = PolicyPrefs.getPrefs(flags.context).edit()
            when (val stored: Any = merged) {
                is String -> editor.putString(flags.key, stored)
                is Boolean -> editor.putBoolean(flags.key, stored)
                is Int -> editor.putInt(flags.key, stored)
                is Float -> editor.putFloat(flags.key, stored)
                is Long -> editor.putLong(flags.key, stored)
                is JSONArray -> editor.putString(flags.key, stored.toString())
                is JSONObject -> editor.putString(flags.key, stored.toString())
            }
            editor.apply()
            // The cache must match the written value, because once initialized is set the getter
            // no longer rereads preferences.
            flags.cachedValue = merged
        }
    }
}
