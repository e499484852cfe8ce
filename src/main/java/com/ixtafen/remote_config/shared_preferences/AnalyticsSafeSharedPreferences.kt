/*
 * Wraps a SharedPreferences so typed reads return the caller's default instead of throwing when
 * the key is absent or holds another type. Every getter goes through invokeSafely, while contains
 * and edit pass straight to the wrapped store.
 */
package com.ixtafen.remote_config.shared_preferences

import android.content.SharedPreferences

class AnalyticsSafeSharedPreferences(var preferences: SharedPreferences) {

    fun contains(key: String) = preferences.contains(key)

    fun edit() = preferences.edit()

    fun getInt(key: String, defValue: Int) =
        invokeSafely(key, defValue, SharedPreferences::getInt)

    fun getLong(key: String, defValue: Long) =
        invokeSafely(key, defValue, SharedPreferences::getLong)

    /**
     * A null from the platform getString becomes the default through the elvis, so the result is
     * non-null.
     */
    fun getString(key: String, defValue: String) =
        invokeSafely(key, defValue) { sp, k, v -> sp.getString(k, v) ?: v }

    // Falls back to the default when the key is absent or the stored value can't be read as T.
    fun <T> invokeSafely(
        key: String,
        defaultValue: T,
        call: (SharedPreferences, String, T) -> T,
    ): T =
        if (preferences.contains(key)) {
            try {
                call(preferences, key, defaultValue)
            } catch (e: Exception) {
                defaultValue
            }
        } else defaultValue
}
