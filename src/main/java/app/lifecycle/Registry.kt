/*
 * Shared mutable store made of a string-keyed map of counters that start at zero and a separate
 * key list.
 */
package app.lifecycle

object Registry {
    val registryMap = mutableMapOf<String, Entry>()
    val keyList = mutableListOf<String>()

    class Entry {
        var count = 0
    }
}
