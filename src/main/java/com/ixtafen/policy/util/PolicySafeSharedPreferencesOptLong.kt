/*
 * Lambda that reads a long preference, giving 0L when absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private val PolicySafeSharedPreferencesOptLong = { optValue: SharedPreferences, optKey: String ->
  optValue.getLong(optKey, 0L)
}
