/*
 * Captures the nullable CacheHolder type as a Gson TypeToken subclass for generic deserialization.
 */
package com.ixtafen.lib.ad.manager

import app.nested.CacheHolder
import com.google.gson.reflect.TypeToken

class AdConfigTypeToken : TypeToken<CacheHolder?>()
