/*
 * Holds one config value with its source, either as a fixed string or as an ordered list of rules
 * whose keys are candidate strings. fetchString resolves the string on every read: the fixed value
 * wins, otherwise the key of the first rule whose time window and property checks pass. The
 * numeric and boolean fetchers parse rawValue, the trimmed resolved string, and turn parse
 * failures into IllegalArgumentException. A STATIC source with no value short-circuits to "", 0 or
 * false.
 */
package config.remote

import app.config.Condition
import app.config.Entry
import com.ixtafen.remote_config.EwAnalyticsSDK

/**
 * Rule order matters: fetchString stops at the first rule that passes.
 */
class RemoteConfigValue internal constructor(
    val valueSource: EwAnalyticsSDK.ValueSource,
    val value: String?,
    internal val rules: ArrayList<Entry<String, Condition>>?,
    extra: String?
) : ConfigValueBase() {
    /**
     * Without rules, a null value resolves to "" for any source.
     */
    constructor(source: EwAnalyticsSDK.ValueSource, value: String?) : this(source, value, null, null)

    init {
        // An empty value is disallowed here; null is the way to say "use the rules". Kotlin's
        // assert only checks when JVM assertions are enabled.
        assert(value == null || value.isNotEmpty())
    }

    override fun fetchSource() = valueSource

    override fun fetchString(): String {
        // Rules are not consulted for STATIC with no value.
        if (valueSource === EwAnalyticsSDK.ValueSource.STATIC && (value == null || value.isEmpty())) {
            return ""
        }
        // Stays "" when value is null and no rule passes or rules is null.
        var ret = ""
        if (value!= null) {
            ret = value
        } else if (rules!= null) {
            for (r in rules) {
                val c = r.value
                var valid = true
                val endTime = c.limitEndTime
                // true: the rule holds up to c.time; false: it holds after c.time
                if (endTime != null) {
                    // With endTime true and c.time 1000, a clock of 1000 passes and 1001 fails;
                    // with false, 1000 fails and 1001 passes. A null endTime means no time limit.
                    valid = if (endTime) System.currentTimeMillis() <= c.time else System.currentTimeMillis() > c.time
                }
                if (valid) {
                    val ps = c.properties
                    if (ps!= null) {
                        // A rule with null properties passes on time alone.
                        for (e in ps.entries) {
                            // Every property must equal EwAnalyticsSDK.getProperty of its key. One mismatch
                            // rejects the rule.
                            if (e.value != EwAnalyticsSDK.getProperty(e.key)) {
                                valid = false
                                break
                            }
                        }
                    }
                }
                if (valid) {
                    ret = r.key
                    break
                }
            }
        }
        return ret
    }

    /**
     * " 42 " is trimmed to "42" and gives 42; "4.2" throws. Outside the STATIC case, an unresolved
     * "" also throws here.
     */
    override fun fetchInt(): Int {
        if (valueSource === EwAnalyticsSDK.ValueSource.STATIC && (value == null || value.isEmpty())) {
            return 0
        }
        val v = rawValue
        return try {
            v.toInt()
        } catch (e: NumberFormatException) {
            throw java.lang.IllegalArgumentException(
                java.lang.String.format("[Value: %s] cannot be converted to a %s.", v, "int"),
                e
            )
        }
    }

    override fun fetchLong(): Long {
        if (valueSource === EwAnalyticsSDK.ValueSource.STATIC && (value == null || value.isEmpty())) {
            return 0
        }
        val v = rawValue
        return try {
            v.toLong()
        } catch (e: NumberFormatException) {
            throw java.lang.IllegalArgumentException(
                java.lang.String.format("[Value: %s] cannot be converted to a %s.", v, "long"),
                e
            )
        }
    }

    /**
     * Unlike fetchInt, "4.2" parses here.
     */
    override fun fetchFloat(): Float {
        if (valueSource === EwAnalyticsSDK.ValueSource.STATIC && (value == null || value.isEmpty())) {
            return 0.0F
        }
        val v = rawValue
        return try {
            v.toFloat()
        } catch (e: NumberFormatException) {
            throw java.lang.IllegalArgumentException(
                java.lang.String.format("[Value: %s] cannot be converted to a %s.", v, "float"),
                e
            )
        }
    }

    override fun fetchDouble(): Double {
        if (valueSource === EwAnalyticsSDK.ValueSource.STATIC && (value == null || value.isEmpty())) {
            return 0.0
        }
        val v = rawValue
        return try {
            v.toDouble()
        } catch (e: NumberFormatException) {
            throw java.lang.IllegalArgumentException(
                java.lang.String.format("[Value: %s] cannot be converted to a %s.", v, "double"),
                e
            )
        }
    }

    override fun fetchBoolean(): Boolean {
        if (valueSource === EwAnalyticsSDK.ValueSource.STATIC && (value == null || value.isEmpty())) {
            return false
        }
        val v = rawValue
        return try {
            // Lowercasing makes "TRUE" and "True" valid; anything but "true" or "false", such as
            // "yes" or "1", throws and is rewrapped with the value in the message.
            v.lowercase().toBooleanStrict()
        } catch (e: IllegalArgumentException) {
            throw java.lang.IllegalArgumentException(
                java.lang.String.format("[Value: %s] cannot be converted to a %s.", v, "boolean"),
                e
            )
        }
    }

    val rawValue: String
        /**
         * [fetchString] with surrounding whitespace removed
         */
        get() = fetchString().trim()

    /**
     * Same untrimmed text as the base string property.
     */
    override fun toString(): String {
        return fetchString()
    }

    companion object RemoteConfigValueInitializer
}
