/*
 * Seals every ConfigValue property as a final getter that forwards to an abstract fetch method, so
 * subclasses supply the fetch functions and cannot override the properties themselves. Nothing is
 * cached: each property read calls its fetch method again, so a subclass whose result depends on
 * time or outside state can return different values on successive reads.
 */
package config.remote

import com.ixtafen.remote_config.EwAnalyticsSDK

abstract class ConfigValueBase : ConfigValue() {

    init {
        val defaultSource = EwAnalyticsSDK.ValueSource.LOCAL
    }

    /**
     * Computed on every access, not stored at construction.
     */
    final override val string: String get() = fetchString()
    abstract fun fetchString(): String

    @get:Throws(IllegalArgumentException::class)
    final override val int: Int get() = fetchInt()
    @Throws(IllegalArgumentException::class)
    abstract fun fetchInt(): Int

    @get:Throws(IllegalArgumentException::class)
    final override val long: Long get() = fetchLong()
    @Throws(IllegalArgumentException::class)
    abstract fun fetchLong(): Long

    @get:Throws(IllegalArgumentException::class)
    final override val float: Float get() = fetchFloat()
    @Throws(IllegalArgumentException::class)
    abstract fun fetchFloat(): Float

    @get:Throws(IllegalArgumentException::class)
    final override val double: Double get() = fetchDouble()
    @Throws(IllegalArgumentException::class)
    abstract fun fetchDouble(): Double

    @get:Throws(IllegalArgumentException::class)
    final override val boolean: Boolean get() = fetchBoolean()
    @Throws(IllegalArgumentException::class)
    abstract fun fetchBoolean(): Boolean

    /**
     * Forwards to fetchSource like the others.
     */
    final override val source: EwAnalyticsSDK.ValueSource get() = fetchSource()
    abstract fun fetchSource(): EwAnalyticsSDK.ValueSource

}
