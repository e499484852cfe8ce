/*
 * A HashMap-backed pool that behaves like HashStatusPool: absent keys read as null, and store
 * replaces the earlier value.
 */
package com.ixtafen.status.imp

import java.util.HashMap

class MemoryStatusPool : StatusPool() {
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
