/*
 * Evaluates locally stored rule sets against app status flags. initialize makes sure the ew_config
 * directory exists, then loads it on a new thread. onParamsLoaded sets status 2 and notifies
 * listeners on that same background thread.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.callset.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.util.IxtafenParse
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.status.AppStatusPool
import configlistener.ConfigListener
import configlog.ConfigLogs
import config.remote.ConfigValue
import config.remote.ConfigValueBase
import config.remote.RemoteConfigValue
import java.io.File

/**
 * 自有远程配置平台实现。
 * 在后台线程加载参数，并按条件规则匹配远程值。
 */
internal class IxtafenPlatform : ConfigPlatform() {
    internal val parser = IxtafenParse().apply { onRuleMatched = ::storeParam }

    override fun initialize(application: Application, listener: CallSet<ConfigListener>) {
        this.application = application
        ConfigLogs.logger.log("initialize Ixtafen Remote Config")

        val file = File(application.filesDir, "ew_config")
        if (!file.exists()) {
            file.mkdirs()
        }
        status = 1

        Thread {
            parser.load(file)
            onParamsLoaded(listener)
        }.start()
    }

    internal fun onParamsLoaded(listener: CallSet<ConfigListener>) {
        status = 2
        ConfigLogs.logger.log("onParamsLoaded")
        EwConfigSDK.valueListener?.start()
        listener.notifyListeners { onReady() }
    }

    override fun getRemoteValue(key: String): ConfigValueBase? {
        return with(parser) {
            // Keys the parser does not know return null, so SharedConfigStore uses its local or
            // default value.
            val value = parsed[key] ?: return null
            // 第一个所有条件都成立的规则生效，否则使用默认值
            loop@ for (data in value.data) {
                for (field in data.fields) {
                    // A null flag counts as false, and a rule with no fields matches at once. For
                    // example, rules [a,b → "x"] and [none → "y"] with a true and b unset return
                    // "y".
                    if (AppStatusPool.getBoolean(field) != true) continue@loop
                }
                // On every lookup that matches, the matched rule's platformEvent pair goes to
                // onRuleMatched before the value is returned.
                data.platformEvent?.let { (key, value) ->
                    onRuleMatched?.invoke(key, value)
                }
                return RemoteConfigValue(EwAnalyticsSDK.ValueSource.REMOTE, data.value)
            }
            RemoteConfigValue(EwAnalyticsSDK.ValueSource.REMOTE, value.fallback)
        }
    }

    override fun getPrefsName() = "ixtafen_config_data"

    /**
     * Null means a remote value that differs from the local one always replaces it in
     * SharedConfigStore.get.
     */
    override fun getRemoteBoolean(key: String) = null

    override fun onValueStored(key: String, value: ConfigValue, change: Boolean) {}
}
