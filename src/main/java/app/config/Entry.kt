/*
 * Generic immutable key-value pair with data-class equality, hashing and copy.
 */
package app.config

internal data class Entry<K, V>(
    val key: K,
    val value: V
)
