/*
 * One tracking call for endPoint and key; as a data class it is equal when all five fields match.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.EventEndPoint

internal data class CacheEvent(
    @kotlin.jvm.JvmField
    val isEvent: Boolean,
    val endPoint: EventEndPoint,
    val key: String,
    val params: Map<String, Any>? = null,
    val value: Any? = null,
)
