package com.ixtafen.config.platform

import android.app.Application
import app.callset.CallSet
import config.remote.ConfigValue
import config.remote.ConfigValueBase
import configlistener.ConfigListener

/**
 * A source of remote config values, chosen by DataManager from the source id.
 */
internal interface Platform {
    /** 0 not started, 1 loading, 2 loaded */
    val status: Int

    fun initialize(application: Application, listener: CallSet<ConfigListener>)

    /** the key's remote value, or null when the platform has none */
    fun getRemoteValue(key: String): ConfigValueBase?

    /** the "ew_analytics" preference under which the resolved values are stored */
    fun getPrefsName(): String

    /** whether a differing remote value replaces the stored one (true), is ignored (false) or is unspecified (null) */
    fun getRemoteBoolean(key: String): Boolean?

    /** told of each resolved read; change is true when the key had no stored value */
    fun onValueStored(key: String, value: ConfigValue, change: Boolean)
}
