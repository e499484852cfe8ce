/*
 * Reads values from Firebase Remote Config and signals readiness once fetched values are
 * activated. initialize limits fetches to one per hour. Only a successful fetch leads to activate
 * and then onParamsLoaded. onParamsLoaded notifies listeners before starting the value listener,
 * the reverse of the other platforms' order.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.callset.CallSet
import com.ixtafen.config.EwConfigSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import configlistener.ConfigListener
import configlog.ConfigLogs
import config.remote.ConfigValueBase
import remoteconfig.RemoteConfigValue

/**
 * Firebase Remote Config 平台实现。
 * 通过 Firebase SDK 拉取远程参数，再把结果接入统一解析流程。
 */
internal class FirebasePlatform : RemoteConfigPlatform() {
    internal fun onParamsLoaded(listener: CallSet<ConfigListener>) {
        markLoaded()
        ConfigLogs.logger.log("onParamsLoaded")

        listener.notifyListeners { onReady() }
        EwConfigSDK.valueListener?.start()
    }

    override fun getRemoteValue(key: String): ConfigValueBase? {
        // Never returns null; the Firebase value is always wrapped, and SharedConfigStore drops it
        // when its string is blank.
        return FirebaseRemoteConfig.getInstance().getValue(key)
            .let { RemoteConfigValue(it) }
    }

    override fun getPrefsName() = "firebase_config_data"

    override fun initialize(application: Application, listener: CallSet<ConfigListener>) {
        this.application = application

        status = 1
        ConfigLogs.logger.log("initialize Firebase Remote Config")
        val staticRemoteConfig = FirebaseRemoteConfigSettings.Builder()
        staticRemoteConfig.setMinimumFetchIntervalInSeconds(3600L)

        val instance = FirebaseRemoteConfig.getInstance()
        instance.setConfigSettingsAsync(staticRemoteConfig.build())

        instance.fetch()
            .addOnSuccessListener {
                // addOnCompleteListener fires whether activate succeeds or fails.
                instance.activate().addOnCompleteListener { onParamsLoaded(listener) }
            }
    }
}
