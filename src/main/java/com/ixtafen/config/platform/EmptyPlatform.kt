/*
 * Platform with no remote source: each lookup returns null, so SharedConfigStore.get only yields
 * the local value or the caller's default.
 */
package com.ixtafen.config.platform

import config.remote.ConfigValue
import config.remote.ConfigValueBase

/**
 * 仅使用本地值的空平台实现。
 */
internal class EmptyPlatform : ConfigPlatform() {
    override fun getRemoteValue(key: String): ConfigValueBase? {
        return null
    }

    override fun getPrefsName() = "empty_config_data"

    override fun getRemoteBoolean(key: String): Boolean? {
        return null
    }

    override fun onValueStored(key: String, value: ConfigValue, change: Boolean) {}
}
