/*
 * Resolves each config value from three sources and persists whichever wins: a locally stored
 * value, a remote value from the platform or a debug property, and the caller's default. The
 * constructor passes DataManager a number for the source, loads the JSON stored under
 * platform.getPrefsName() into localValues, and then calls platform.initialize. get picks the
 * winner and calls storeValue, which writes the whole JSON object back. platform.getRemoteBoolean
 * decides whether a differing remote value replaces the local one.
 */
package com.ixtafen.config.core

import android.app.Application
import app.callset.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.util.LibraryVersion
import com.ixtafen.config.util.PropertyReader
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferencesFactory
import configlistener.ConfigListener
import configlog.ConfigLogs
import config.remote.ConfigValue
import config.remote.RemoteConfigValue
import org.json.JSONObject

/**
 * 共享参数解析与本地持久化层。
 * 负责合并本地值、远程值与默认值，
 * 并维护 SharedPreferences 中最终生效参数 Map。
 */
internal class SharedConfigStore(
    application: Application,
    source: EwConfigSDK.RemoteSource,
    listener: CallSet<ConfigListener>,
) : DataManager(
    when (source) {
        /**
         * Each remote source is passed to DataManager as its own fixed number, from 1 for FIREBASE
         * to 5 for IXTAFEN.
         */
        EwConfigSDK.RemoteSource.FIREBASE -> 1
        EwConfigSDK.RemoteSource.UMENG -> 2
        EwConfigSDK.RemoteSource.YIFAN -> 3
        EwConfigSDK.RemoteSource.CUSTOM -> 4
        EwConfigSDK.RemoteSource.IXTAFEN -> 5
    }
) {
    private val preferences = AnalyticsSafeSharedPreferencesFactory.create(application)
    private val storedJson: JSONObject
    val localValues = HashMap<String, String>()
    // Keys stored while a save was in progress; the next storeValue copies their current values
    // from localValues into storedJson.
    val pendingKeys = HashSet<String>()

    var saving = false

    init {
        var raw = preferences.getString(platform.getPrefsName(), "{}")
        // 旧版本使用 "config_data" 保存参数，这里迁移到当前平台的存储键
        if(LibraryVersion.lastVersion < 42 && raw.length == 2) {
            // This migration runs only when the platform key held exactly "{}" (length 2), and the
            // old data is copied only when it holds more than "{}".
            raw = preferences.getString("config_data", "{}")
            if(raw.length > 2) {
                val editor = preferences.edit()
                editor.putString(platform.getPrefsName(), raw)
                editor.apply()
            }
        }
        storedJson = try {
            JSONObject(raw)
        } catch (e: Exception) {
            JSONObject()
        }
        storedJson.keys().forEach { localValues[it] = storedJson.optString(it) }
        platform.initialize(application, listener)
    }

    override fun get(key: String, defaultValue: String?): ConfigValue {
        val localParam = localValues[key]?.let { RemoteConfigValue(EwAnalyticsSDK.ValueSource.LOCAL, it) }
        // When debugEnabled, a non-blank property read by PropertyReader overrides the platform
        // value; a blank platform value counts as absent.
        val remoteParam = (if (debugEnabled) {
            PropertyReader.get("debug.ewanalytics.config.$key")
                ?.takeIf { it.isNotBlank() }
                ?.let { RemoteConfigValue(EwAnalyticsSDK.ValueSource.REMOTE, it) }
        } else {
            null
        }) ?: platform.getRemoteValue(key)?.takeIf { it.fetchString().isNotBlank() }

        // With no local value, the remote value or else the default is returned and persisted. The
        // event is logged unless the remote boolean for the key is true and a remote value exists.
        val value = if (localParam == null) {
            val fallback = remoteParam ?: RemoteConfigValue(EwAnalyticsSDK.ValueSource.STATIC, defaultValue)
            if (platform.getRemoteBoolean(key) != true || remoteParam == null) {
                EwConfigSDK.valueListener?.logEvent(key, fallback)
            }
            if (fallback.fetchSource() == EwAnalyticsSDK.ValueSource.STATIC && defaultValue != null) {
                storeValue(key, defaultValue)
            } else if (remoteParam != null) {
                // With neither a default nor a remote value nothing is stored, so a later default applies.
                storeValue(key, fallback.fetchString())
            }
            fallback
        } else if (remoteParam != null) {
            if (remoteParam.fetchSource() == EwAnalyticsSDK.ValueSource.REMOTE
                && localParam.fetchString() != remoteParam.fetchString()) {
                val remotePriority = platform.getRemoteBoolean(key)
                if (remotePriority == false) {
                    localParam
                } else if (remotePriority == true) {
                    EwConfigSDK.valueListener?.logEventWithResult(key, remoteParam, localParam)
                    storeValue(key, remoteParam.fetchString())
                    remoteParam
                } else {
                    EwConfigSDK.valueListener?.logEventWithResult(key, remoteParam, localParam)
                    if (remoteParam.fetchString() != localParam.fetchString()) {
                        storeValue(key, remoteParam.fetchString())
                    }
                    remoteParam
                }
            } else {
                // Reached when the strings match or the remote source is not REMOTE; the remote
                // value is re-stored and returned.
                storeValue(key, remoteParam.fetchString())
                remoteParam
            }
        } else {
            localParam
        }

        val logger = ConfigLogs.logger
        if (logger.isLoggable()) {
            val source = when (value.fetchSource()) {
                EwAnalyticsSDK.ValueSource.LOCAL -> "source:local"
                EwAnalyticsSDK.ValueSource.REMOTE -> "source:remote"
                EwAnalyticsSDK.ValueSource.STATIC -> "source:static"
            }
            logger.log("getValue", "[$key:${value.fetchString()}]", source)
        }
        platform.onValueStored(key, value, localParam == null)
        return value
    }

    // Updates localValues, then rewrites the platform's preference string from storedJson. A call
    // made while another save is running only records its key. Example: b is stored during a save
    // of a, so b is written to preferences when a later call stores c.
    fun storeValue(key: String, value: String) {
        localValues[key] = value
        // 正在写入时只记录键，待下次写入时一并保存
        if(saving) {
            pendingKeys.add(key)
            return
        } else {
            saving = true
        }
        // Exceptions are swallowed, and saving is reset after the try, so one failure does not
        // block later saves.
        try {
            if(pendingKeys.isNotEmpty()) {
                val pM = HashSet<String>(pendingKeys)
                pendingKeys.clear()
                pM.forEach {
                    val newValue = localValues[it]
                    if(newValue != null) {
                        storedJson.put(it, newValue)
                    }
                }
            }
            storedJson.put(key, value)
            val editor = preferences.edit()
            editor.putString(platform.getPrefsName(), storedJson.toString())
            editor.apply()
        } catch (e: Exception) {
        }
        saving = false
    }
}
