/*
 * Immutable condition: a version, an optional end-time flag, a time and properties.
 */
package app.config

internal data class Condition(
    val version: Int,
    val limitEndTime: Boolean? = null,
    val time: Long = 0L,
    val properties: Map<String, String>? = null
)
