package com.ixtafen.config.platform

import android.app.Application
import app.callset.CallSet
import com.ixtafen.event.EwEventSDK
import configlistener.ConfigListener

internal abstract class ConfigPlatform : Platform {
    lateinit var application: Application
    override var status = 0

    override fun initialize(application: Application, listener: CallSet<ConfigListener>) {
        this.application = application
    }

    /** A matched rule's event is kept as a user property, so analytics and the status pool see it. */
    fun storeParam(key: String, value: String) {
        EwEventSDK.setUserProperty(application, key, value)
    }
}
