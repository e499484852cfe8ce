/*
 * Caches condition-based parameters parsed from the extra config string that provider returns,
 * plus the stored condition map they are parsed against. Construction loads that map and starts
 * one background refresh. UmengPlatform.getRemoteValue repeats the same refresh inline through
 * these public fields. A refresh rebuilds values from scratch, so values holds only the entries of
 * the last parsed config.
 */
package com.ixtafen.config.core

import android.app.Application
import com.ixtafen.config.util.ConditionUtils
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferencesFactory
import config.remote.ConfigValueBase
import config.remote.RemoteConfigValue
import org.json.JSONObject

/**
 * Umeng 扩展条件配置缓存。
 * 持有当前额外配置、条件分桶结果以及可直接读取的扩展参数值。
 */
internal class ExtraConfigCache(
    application: Application,
    val provider: () -> String,
) {
    /**
     * Starts empty, so the first non-empty provider result always counts as a change, and an empty
     * result never does.
     */
    var extraConfig = ""
    val values = HashMap<String, ConfigValueBase>()
    val preferences = AnalyticsSafeSharedPreferencesFactory.create(application)
    /**
     * Passed to ConditionUtils.parse and written back to preferences after a non-null parse;
     * unreadable stored JSON starts over from an empty object.
     */
    val conditionMap: JSONObject = try {
        JSONObject(preferences.getString("conditionRandomMap", "{}"))
    } catch (e: Exception) {
        JSONObject()
    }

    init {
        // 在后台线程刷新扩展配置缓存
        Thread { refreshExtraConfig() }.start()
    }

    private fun refreshExtraConfig() {
        val extraConfig = provider.invoke()
        val str = this.extraConfig
        if (str != extraConfig) {
            this.extraConfig = extraConfig
            val editor = preferences.edit()
            editor.putString("extra_config", this.extraConfig)
            var clearValues = true
            if (this.extraConfig.isNotEmpty()) {
                val conditions = ConditionUtils.parse(
                    try {
                        JSONObject(extraConfig)
                    } catch (e: Exception) {
                        // An unparseable config ends the refresh here, before editor.apply(), and
                        // values keeps its previous entries.
                        return
                    }, conditionMap
                )
                if (conditions != null) {
                    clearValues = false
                    editor.putString("conditionRandomMap", conditionMap.toString())
                    try {
                        values.clear()
                        for ((name, list) in conditions) {
                            values[name] = RemoteConfigValue(
                                EwAnalyticsSDK.ValueSource.REMOTE,
                                null,
                                list,
                                null
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            if (clearValues) {
                values.clear()
            }
            editor.apply()
        }
    }
}
