package com.ixtafen.config.util

/** Reads Android system properties (debug switches such as debug.ewanalytics.config). */
object PropertyReader {
    /** the property's value ("" when unset), or null when it can't be read */
    fun get(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
    } catch (e: Exception) {
        null
    }
}
