/*
 * Wraps SharedPreferences so that typed reads never throw. Every getter goes through safeGet,
 * which returns the caller's default when the key is absent or the read throws, for example a key
 * stored as a String but read with getInt. Writes bypass the wrapper and use the raw editor from
 * edit().
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

class PolicySafeSharedPreferences(var prefs: SharedPreferences) {

  fun getBoolean(key: String, defValue: Boolean = false): Boolean = safeGet(key, defValue) { optValue, optKey, default ->
    optValue.getBoolean(optKey, default)
  }

  fun getFloat(key: String, defValue: Float = 0f): Float = safeGet(key, defValue) { optValue, optKey, default ->
    optValue.getFloat(optKey, default)
  }

  fun getInt(key: String, defValue: Int = 0): Int = safeGet(key, defValue) { optValue, optKey, default ->
    optValue.getInt(optKey, default)
  }

  fun getLong(key: String, defValue: Long = 0L): Long = safeGet(key, defValue) { optValue, optKey, default ->
    optValue.getLong(optKey, default)
  }

  fun getString(key: String, defValue: String = ""): String {
    return safeGet(key, defValue) { optValue, optKey, default ->
      optValue.getString(optKey, default) ?: default
    }
  }

  fun <T> safeGet(key: String, defValue: T, call: (SharedPreferences, String, T) -> T): T {
    // The contains check runs first, so a missing key returns defValue without calling the reader.
    return if (prefs.contains(key)) {
      try {
        call(prefs, key, defValue)
      } catch (ignored: Exception) {
        defValue
      }
    } else defValue
  }

  fun edit(): SharedPreferences.Editor = prefs.edit()
}
