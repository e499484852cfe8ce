/*
 * Lambda that reads a float preference, giving 0f when absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private val PolicySafeSharedPreferencesOptFloat = { optValue: SharedPreferences, optKey: String ->
  optValue.getFloat(optKey, 0f)
}
