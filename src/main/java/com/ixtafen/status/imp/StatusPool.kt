/*
 * Subclasses supply find and store, and the typed setters route every write through update, which
 * notifies listeners and stores only on a change.
 */
package com.ixtafen.status.imp

import com.ixtafen.status.EwTriggerSDK
import hashing.StringHasher

abstract class StatusPool {
    abstract fun find(key: String): Any?
    abstract fun <T : Any> store(key: String, value: T)
    fun getString(key: String): String? {
        StringHasher.validateKey(key)
        return find(key) as? String
    }

    fun setString(key: String, value: String) {
        update(key, value, this::getString)
    }

    fun getBoolean(key: String): Boolean? {
        StringHasher.validateKey(key)
        return find(key) as? Boolean
    }

    fun setBoolean(key: String, value: Boolean) {
        update(key, value, this::getBoolean)
    }

    fun setLong(key: String, value: Long) {
        update(key, value) { k ->
            StringHasher.validateKey(k)
            find(k) as? Long
        }
    }

    fun setFloat(key: String, value: Float) {
        update(key, value) { k ->
            StringHasher.validateKey(k)
            find(k) as? Float
        }
    }

    fun setInt(key: String, value: Int) {
        update(key, value) { k ->
            StringHasher.validateKey(k)
            find(k) as? Int
        }
    }


    /**
     * The reader casts with as?, so a stored value of another type reads as null and counts as
     * changed, for example an Int 5 written over a Long 5. Listeners hear of the change before
     * store runs, so a find during notification still sees the old value.
     */
    fun <T : Any> update(key: String, value: T, oldValueFindByKey: (String) -> T?) {
        val oldValue = oldValueFindByKey(key)
        if (value != oldValue) {
            EwTriggerSDK.notifyParamChange(key, value, oldValue, this)
            store(key, value)
        }
    }
}
