package com.ixtafen.config.platform

import config.remote.ConfigValue

/** A platform fed by an outside remote-config service, which tells when its values have loaded. */
internal abstract class RemoteConfigPlatform : ConfigPlatform() {
    fun markLoaded() {
        status = 2
    }

    override fun getRemoteBoolean(key: String): Boolean? = null

    override fun onValueStored(key: String, value: ConfigValue, change: Boolean) {}
}
