/*
 * Lambda that reads a boolean preference, giving false when absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private val PolicySafeSharedPreferencesOptBoolean = { optValue: SharedPreferences, optKey: String ->
  optValue.getBoolean(optKey, false)
}
