/*
 * Handles the AppLovin init callback. The constructor stores its arguments as untyped fields,
 * which onSdkInitialized casts back to their types before using them.
 */
package com.ixtafen.ads

import android.app.Application
import android.content.Intent
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/**
 * AppLovin's initialisation listener: runs the extra init when asked, marks the ads ready and runs
 * the deferred action.
 */
internal class AppLovinInitCallback : AppLovinSdk.SdkInitializationListener {

    private val context: Any
    private val flag: Boolean
    private val target: Any?

    constructor(runInitExtra: Boolean, initExtra: () -> Unit, context: Application) {
        this.flag = runInitExtra
        this.target = initExtra
        this.context = context
    }

    override fun onSdkInitialized(config: AppLovinSdkConfiguration) {
        val runInitExtra = flag
        @Suppress("UNCHECKED_CAST")
        val initExtra = target as () -> Unit
        val app = context as Application
        if (runInitExtra) initExtra.invoke()
        SdkX.adsReady = true

        // The action is cleared after it runs, so a repeated init cannot run it twice.
        SdkX.deferredAction?.invoke()
        SdkX.deferredAction = null
        val intent = Intent("APPLOVIN_INITIALIZED")
        // setPackage keeps the broadcast inside the app's own package.
        intent.setPackage(app.packageName)
        app.sendBroadcast(intent)
        logInfo("AppLovinSdk inited")
    }
}
