/*
 * Reads and writes keys in the app-private "ew_policy" SharedPreferences file. The put methods use
 * apply, so the write to disk is queued rather than finished when they return.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.content.SharedPreferences

object PolicyPrefs {
    private const val SP_NAME = "ew_policy"

    fun getPrefs(context: Context): PolicySafeSharedPreferences {
        val prefs = context.getSharedPreferences(SP_NAME, 0)
        return PolicySafeSharedPreferences(prefs)
    }

    fun getLong(context: Context, key: String, defaultValue: Long): Long {
        val prefs: SharedPreferences = context.getSharedPreferences(SP_NAME, 0)
        var value: Any = defaultValue
        // An absent key, or one stored under another type (getLong then throws ClassCastException,
        // which is caught), returns defaultValue, so the cast below always sees a Long.
        if (prefs.contains(key)) {
            try {
                value = prefs.getLong(key, defaultValue)
            } catch (e: Exception) {
            }
        }
        return value as Long
    }

    fun putInt(context: Context, key: String, value: Int) {
        val edit = context.getSharedPreferences(SP_NAME, 0).edit()
        edit.putInt(key, value)
        edit.apply()
    }

    fun putLong(context: Context, key: String, value: Long) {
        val edit = context.getSharedPreferences(SP_NAME, 0).edit()
        edit.putLong(key, value)
        edit.apply()
    }

}
