/*
 * Lambda that reads a string preference, giving an empty string when absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private val PolicySafeSharedPreferencesOptString = { optValue: SharedPreferences, optKey: String ->
  optValue.getString(optKey, "")
}
