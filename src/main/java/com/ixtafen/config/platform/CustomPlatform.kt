/*
 * Serves remote values from the online parameters of EwConfigSDK.reporter and reports readiness on
 * a fixed timer instead of after a fetch. initialize posts onParamsLoaded to the main thread 200
 * ms later. That call marks the platform loaded, starts the value listener and then notifies the
 * listeners.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.callset.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import configlistener.ConfigListener
import configlog.ConfigLogs
import config.remote.ConfigValueBase
import config.remote.RemoteConfigValue
import app.startup.MainThreadHandler

/**
 * 第三方远程配置平台实现。
 * 这里实际上通过 reporter 回调读取宿主侧自定义远程配置。
 */
internal class CustomPlatform : RemoteConfigPlatform() {
    internal fun onParamsLoaded(listener: CallSet<ConfigListener>) {
        markLoaded()
        ConfigLogs.logger.log("onParamsLoaded")
        EwConfigSDK.valueListener?.start()
        listener.notifyListeners { onReady() }
    }

    override fun getRemoteValue(key: String): ConfigValueBase? {
        // A null reporter or parameter yields null, so the store uses the local value or the
        // default.
        return EwConfigSDK.reporter?.getOnlineParam(key)
            ?.let { RemoteConfigValue(EwAnalyticsSDK.ValueSource.REMOTE, it) }
    }

    override fun getPrefsName() = "custom_config_data"

    override fun initialize(application: Application, listener: CallSet<ConfigListener>) {
        this.application = application

        // 在主线程延迟 200ms 后通知参数已加载
        MainThreadHandler.mainHandler.postDelayed({ onParamsLoaded(listener) }, 200L)
    }
}
