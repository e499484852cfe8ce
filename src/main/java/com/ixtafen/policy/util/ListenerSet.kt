/*
 * Holds listeners in a copy-on-write set, ignoring duplicates, and runs a lambda on each,
 * synchronously on the calling thread.
 */
package com.ixtafen.policy.util

import java.util.concurrent.CopyOnWriteArraySet

internal class ListenerSet<CALL> {
    val listeners = CopyOnWriteArraySet<CALL>()

    fun dispatch(async: Boolean = false, call: CALL.() -> Unit) {
        if (listeners.isNotEmpty()) {
            listeners.forEach(call)
        }
    }
}
