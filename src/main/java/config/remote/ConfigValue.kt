/*
 * Abstract view of one config value: its string form, numeric and boolean conversions that may
 * throw IllegalArgumentException, and where the value came from. Equality, hashing and toString
 * all use the string form only.
 */
package config.remote

import com.ixtafen.remote_config.EwAnalyticsSDK

abstract class ConfigValue {
    /**
     * 返回字符串值
     */
    abstract val string: String
    /**
     * 返回整数值
     */
    @get:Throws(IllegalArgumentException::class)
    abstract val int: Int
    @get:Throws(IllegalArgumentException::class)
    abstract val long: Long
    @get:Throws(IllegalArgumentException::class)
    abstract val float: Float
    @get:Throws(IllegalArgumentException::class)
    abstract val double: Double
    @get:Throws(IllegalArgumentException::class)
    abstract val boolean: Boolean
    /**
     * 返回值的来源
     */
    abstract val source: EwAnalyticsSDK.ValueSource

    /**
     * Source is ignored here, so a value with the same string but a different source still
     * compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is ConfigValue) return false
        return string == other.string
    }

    /**
     * Hashes the same string that equals compares, so values that are equal also hash alike.
     */
    override fun hashCode(): Int {
        return string.hashCode()
    }

    override fun toString(): String {
        return string
    }

    companion object ConfigValueInitializer
}
