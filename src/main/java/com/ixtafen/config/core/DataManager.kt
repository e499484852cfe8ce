/*
 * Base for config managers: the constructor turns a numeric source id into a Platform, and typed
 * getters convert the string lookup that subclasses implement. Each typed getter passes its
 * default as a string and returns it unchanged when the value's source is STATIC or conversion
 * throws. Debug mode, read once from a property, lets per-key properties override values.
 */
package com.ixtafen.config.core

import com.ixtafen.config.platform.CustomPlatform
import com.ixtafen.config.platform.EmptyPlatform
import com.ixtafen.config.platform.IxtafenPlatform
import com.ixtafen.config.platform.FirebasePlatform
import com.ixtafen.config.platform.Platform
import com.ixtafen.config.platform.UmengPlatform
import com.ixtafen.config.platform.YifanPlatform
import com.ixtafen.config.util.PlatformChecker
import com.ixtafen.config.util.PropertyReader
import com.ixtafen.remote_config.EwAnalyticsSDK.ValueSource
import config.remote.ConfigValue
import config.remote.ConfigValueBase
import config.remote.RemoteConfigValue

internal abstract class DataManager(sourceType: Int) {

    val sourceId: Int
    val platform: Platform

    init {
        // Ids 1 to 3 depend on the matching SDK being present; any other id, including 4 and 5, is
        // kept as given.
        val remoteOnline = when (sourceType) {
            1 -> PlatformChecker.hasFirebase
            2 -> PlatformChecker.hasUmeng
            3 -> PlatformChecker.hasYifan
            else -> true
        }
        // a source whose SDK is missing falls back to the empty platform
        sourceId = if (remoteOnline) sourceType else 6
        platform = when (sourceId) {
            1 -> FirebasePlatform()
            2 -> UmengPlatform()
            3 -> YifanPlatform()
            4 -> CustomPlatform()
            5 -> IxtafenPlatform()
            else -> EmptyPlatform()
        }
    }

    /**
     * Example: getIntValue("k", 5) asks for "5"; with no remote value the result is STATIC and 5
     * is returned without parsing, and a remote value whose conversion throws also yields 5.
     */
    fun <T> get(key: String, default: T, transform: ConfigValue.() -> T): T {
        return get(key, default.toString()).let {
            if (it.source != ValueSource.STATIC) {
                try {
                    it.transform()
                } catch (e: Exception) {
                    default
                }
            } else {
                default
            }
        }
    }

    fun getBooleanValue(key: String, default: Boolean): Boolean {
        return get(key, default) { boolean }
    }

    fun getStringValue(key: String, default: String): String {
        return get(key, default) { string }
    }

    fun getDoubleValue(key: String, default: Double): Double {
        return get(key, default) { double }
    }

    fun getFloatValue(key: String, default: Float): Float {
        return get(key, default) { float }
    }

    fun getLongValue(key: String, default: Long): Long {
        return get(key, default) { long }
    }

    fun getIntValue(key: String, default: Int): Int {
        return get(key, default) { int }
    }

    abstract fun get(key: String, default: String?): ConfigValue

    companion object {
        /**
         * Any exception while reading, or a missing property, leaves debug off; toBoolean accepts
         * only "true", ignoring case.
         */
        @JvmField
        var debugEnabled: Boolean = try {
            PropertyReader.get("debug.ewanalytics.config")?.toBoolean() ?: false
        } catch (e: Exception) {
            false
        }

        /**
         * Blank per-key overrides are ignored; non-blank ones are tagged REMOTE so the typed
         * getters convert them instead of returning the default.
         */
        fun getDebugOverride(key: String): ConfigValueBase? {
            return if (debugEnabled) {
                PropertyReader.get("debug.ewanalytics.config.$key")
                    ?.takeIf { it.isNotBlank() }
                    ?.let { RemoteConfigValue(ValueSource.REMOTE, it) }
            } else {
                null
            }
        }
    }

}
