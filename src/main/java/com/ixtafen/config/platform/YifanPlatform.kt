package com.ixtafen.config.platform

import config.remote.ConfigValueBase

/** The YF agent's config: the agent in this build has no config values, so none is remote. */
internal class YifanPlatform : RemoteConfigPlatform() {
    override fun getRemoteValue(key: String): ConfigValueBase? = null

    override fun getPrefsName() = "yifan_config_data"
}
