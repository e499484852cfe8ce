/*
 * Exposes debug switches read from Android system properties. Each property is read by reflection
 * on android.os.SystemProperties once, while the object initializes, and the getters only return
 * those cached values. The age property becomes an epoch-millisecond point that many years back,
 * and an unreadable property leaves the flags false and that point null.
 */
package com.ixtafen.policy.util

import java.util.Calendar

object DebugFlags {

  private const val PROPERTY_DEBUG_LOCAL_TIME = "debug.ewpolicy.localTime"
  private const val PROPERTY_DEBUG_SKIP_AUTH = "debug.ewpolicy.skipAuth"
  private const val PROPERTY_DEBUG_AGE = "debug.ewpolicy.age"

  /**
   * These are read once at initialization, so a changed property needs a process restart.
   */
  private val localTimeEnabled = readBooleanProperty(PROPERTY_DEBUG_LOCAL_TIME)
  private val skipAuthEnabled = readBooleanProperty(PROPERTY_DEBUG_SKIP_AUTH)
  /**
   * Fixed when the object first loads: an age of 18 gives the time 18 years before that moment,
   * and it does not move forward while the process runs.
   */
  private val ageBaseTime = getYearAgoTime(readIntProperty(PROPERTY_DEBUG_AGE))

  fun isLocalTimeEnabled(): Boolean = localTimeEnabled

  fun isSkipAuthEnabled(): Boolean = skipAuthEnabled

  fun getAgeBaseTime(): Long? = ageBaseTime

  private fun getYearAgoTime(year: Int?): Long? {
    if (year == null) return null

    val calendar = Calendar.getInstance()
    calendar.add(Calendar.YEAR, -year)
    return calendar.time.time
  }

  fun readBooleanProperty(systemPropertyKey: String): Boolean {
    return try {
      val systemProperties = Class.forName("android.os.SystemProperties")
      val get = systemProperties.getMethod("get", String::class.java)
      // Only "true" in any letter case or "1" turns a flag on, and any other value leaves it off.
      val value = get.invoke(null, systemPropertyKey).toString()
      "true".equals(value, true) || "1" == value
    } catch (ignored: Exception) {
      ignored.printStackTrace()
      false
    }
  }

  // An empty property means unset; a non-numeric value is reported and treated as unset
  private fun readIntProperty(systemPropertyKey: String): Int? {
    return try {
      val systemProperties = Class.forName("android.os.SystemProperties")
      val get = systemProperties.getMethod("get", String::class.java)
      val value = get.invoke(null, systemPropertyKey).toString()
      if (value.isNotEmpty()) value.toInt() else null
    } catch (ignored: Exception) {
      ignored.printStackTrace()
      null
    }
  }
}
