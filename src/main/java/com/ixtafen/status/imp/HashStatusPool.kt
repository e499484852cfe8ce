/*
 * A key-value pool backed by a plain HashMap: find returns null for an absent key, and store
 * overwrites any earlier value.
 */
package com.ixtafen.status.imp

import java.util.HashMap

class HashStatusPool(name: String) : StatusPool() {
    val map = HashMap<String, Any>()
    override fun find(key: String): Any? {
        return when {
            map.containsKey(key) -> map[key]
            else -> null
        }
    }

    override fun <T : Any> store(key: String, value: T) {
        map[key] = value
    }
}
