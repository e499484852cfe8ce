package com.ixtafen.ads

import android.app.Application
import android.content.Intent
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer

/**
 * One class serves two roles, chosen by the constructor. onSdkInitialized only works with the
 * first constructor, and then() only with the second; the other role's casts would fail.
 */
internal class AppLovinInitCallback : AppLovinSdk.SdkInitializationListener, SuccessContinuation<Any?, Any?> {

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
        // The extra init runs before adsReady is set, so the deferred action only sees a finished
        // setup.
        if (runInitExtra) initExtra.invoke()
        SdkX.adsReady = true

        SdkX.deferredAction?.invoke()
        // The deferred action runs at most once per initialization.
        SdkX.deferredAction = null
        val intent = Intent("APPLOVIN_INITIALIZED")
        // Setting the package limits the broadcast to this app's own receivers.
        intent.setPackage(app.packageName)
        app.sendBroadcast(intent)
        logInfo("AppLovinSdk inited")
    }

    constructor(cacheClient: ConfigCacheClient, flag: Boolean, container: ConfigContainer) {
        this.target = cacheClient
        this.flag = flag
        this.context = container
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(value: Any?): Task<Any?> {
        return ConfigCacheClient.b(target as ConfigCacheClient, flag, context as ConfigContainer, value as Void?) as Task<Any?>
    }
}
