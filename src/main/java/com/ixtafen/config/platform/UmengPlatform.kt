/*
 * Serves Umeng remote values and prefers condition-based values parsed from the ew_extra_config
 * parameter over plain parameters. initialize turns off auto update and registers
 * ConfigStatusListener. In that listener a finished fetch triggers activation, and a finished
 * activation triggers onParamsLoaded. initialize creates the ExtraConfigCache last, and its
 * constructor starts a background refresh. Until the cache exists, getRemoteValue reads plain
 * Umeng values only.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.callset.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.core.ExtraConfigCache
import com.ixtafen.config.util.ConditionUtils
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferencesFactory
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener
import configlistener.ConfigListener
import configlog.ConfigLogs
import config.remote.ConfigValueBase
import config.remote.RemoteConfigValue
import org.json.JSONObject

/**
 * 友盟云控平台实现。
 * 优先读取 ew_extra_config 中的条件参数，其次读取友盟普通远程参数。
 */
internal class UmengPlatform : RemoteConfigPlatform() {
    private class ConfigStatusListener(
        private val config: UMRemoteConfig,
        private val platform: UmengPlatform,
        private val listener: CallSet<ConfigListener>,
    ) : OnConfigStatusChangedListener {
        override fun onFetchComplete() {
            config.activeFetchConfig()
        }

        override fun onActiveComplete() {
            platform.onParamsLoaded(listener)
        }
    }

    internal fun onParamsLoaded(listener: CallSet<ConfigListener>) {
        markLoaded()
        ConfigLogs.logger.log("onParamsLoaded")
        EwConfigSDK.valueListener?.start()
        listener.notifyListeners { onReady() }
    }

    private var cache: ExtraConfigCache? = null

    /**
     * The provider is read again on every lookup. Condition values are rebuilt only when the extra
     * config string changed since the last refresh, whether that refresh ran here or in
     * ExtraConfigCache.
     */
    override fun getRemoteValue(key: String): ConfigValueBase? {
        val cache = cache
        if (cache != null) {
            val extraConfig = cache.provider.invoke()
            if (cache.extraConfig != extraConfig) {
                cache.extraConfig = extraConfig
                val editor = cache.preferences.edit()
                editor.putString("extra_config", cache.extraConfig)
                var clearValues = true
                if (cache.extraConfig.isNotEmpty()) {
                    // Unlike the refresh in ExtraConfigCache, a parse failure here yields null
                    // conditions, so values are cleared and the editor is still applied.
                    val conditions = try {
                        val parsed = ConditionUtils.parse(JSONObject(extraConfig), cache.conditionMap)
                        if (parsed != null) {
                            // The condition map is passed into parse and is persisted only after a
                            // non-null parse.
                            editor.putString("conditionRandomMap", cache.conditionMap.toString())
                        }
                        parsed
                    } catch (e: Exception) {
                        null
                    }
                    if (conditions != null) {
                        try {
                            cache.values.clear()
                            for ((name, list) in conditions) {
                                cache.values[name] = RemoteConfigValue(
                                    EwAnalyticsSDK.ValueSource.REMOTE,
                                    null,
                                    list,
                                    null
                                )
                            }
                        } catch (e: Exception) {
                        }
                        clearValues = false
                    }
                }
                // An empty config or a failed parse leaves no condition values, so each key falls
                // through to plain Umeng values.
                if (clearValues) {
                    cache.values.clear()
                }
                editor.apply()
            }
            // A key found in the condition values returns here and shadows the plain parameter of
            // the same name.
            cache.values[key]?.let { return it }
        }

        // A null instance or a missing value gives null.
        return UMRemoteConfig.getInstance()?.getConfigValue(key)
            ?.let { RemoteConfigValue(EwAnalyticsSDK.ValueSource.REMOTE, it) }
    }

    override fun getPrefsName() = "umeng_config_data"

    override fun initialize(application: Application, listener: CallSet<ConfigListener>) {
        this.application = application

        ConfigLogs.logger.log("initialize Umeng Remote Config")
        val config = UMRemoteConfig.getInstance()
        // With auto update off, fetched values take effect only through activeFetchConfig in
        // ConfigStatusListener.
        config.setConfigSettings(
            RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(false)
                .build()
        )

        AnalyticsSafeSharedPreferencesFactory.create(application)

        status = 1
        config.setOnNewConfigfecthed(ConfigStatusListener(config, this, listener))
        // The provider returns an empty string when ew_extra_config is absent, which clears the
        // condition values on the next refresh.
        cache = ExtraConfigCache(application) {
            UMRemoteConfig.getInstance()?.getConfigValue("ew_extra_config").orEmpty()
        }
    }
}
