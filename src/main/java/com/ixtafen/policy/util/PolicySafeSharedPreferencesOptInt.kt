/*
 * Lambda that reads an int preference, giving 0 when absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private val PolicySafeSharedPreferencesOptInt = { optValue: SharedPreferences, optKey: String ->
  optValue.getInt(optKey, 0)
}
