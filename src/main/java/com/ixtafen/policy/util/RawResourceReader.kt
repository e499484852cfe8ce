package com.ixtafen.policy.util

import android.content.Context

object RawResourceReader {
    /** The raw resource as UTF-8 text, or null when it can't be read. */
    fun readRaw(context: Context, id: Int): String? = try {
        context.resources.openRawResource(id).use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (e: Exception) {
        null
    }
}
