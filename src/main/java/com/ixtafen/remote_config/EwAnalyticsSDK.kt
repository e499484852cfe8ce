/*
 * Public facade for event analytics and remote config. Each entry point builds one of the
 * package's internal Function0 objects and, for most of them, invokes it at once, so the work
 * lands in EwEventSDK (events, user properties, analytics listener) or EwConfigSDK (remote values,
 * config providers and listeners). initializeConfig stores the chosen source in
 * EwConfigSDK.remoteSource. The typed getters other than getBooleanValue then read that field at
 * call time, so values come from whichever source was set last.
 */
package com.ixtafen.remote_config

import analytics.OnlineJsonProvider
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsSink
import app.analytics.DataCallback
import app.analytics.OnlineConfig
import com.ixtafen.event.EwEventSDK
import config.remote.ConfigValue

object EwAnalyticsSDK{
    /**
     * InitializeConfig maps each constant onto the EwConfigSDK.RemoteSource whose value equals it;
     * a constant with no match is treated as UMENG.
     */
    enum class RemoteSource{
        FIREBASE,
        UMENG,
        YIFAN,
        CONFIG_JSON_notSupportYet,
        CUSTOM
    }

    /**
     * InitializeEvent maps each constant onto the EwEventSDK.EventPlatform with an equal value,
     * and uses UMENG for any constant that has no match.
     */
    enum class AnalyticsPlatform{
        FIREBASE,
        UMENG,
        YIFAN;
    }

    enum class ValueSource{
        STATIC,
        LOCAL,
        REMOTE,
    }

    /**
     * Only getProperty reads this flag: when it is false, getProperty returns null without asking
     * EwEventSDK, and every other entry point ignores it.
     */
    var enabled = true

    @JvmStatic
    fun getProperty(name: String): String? {
        if (enabled){
            return EwEventSDK.getStoredProperty(name)
        }else{
            return null
        }
    }

    /** Starts the analytics platforms; a platform whose library is missing throws EwAnalyticsException. */
    @JvmStatic
    fun initializeEvent(application: Application, vararg platforms: AnalyticsPlatform) =
        InitializeEvent(platforms, application)()

    /** Starts remote config and reads it from the given source; a source whose library is missing throws EwAnalyticsException. */
    @JvmStatic
    fun initializeConfig(application: Application, remoteSource: RemoteSource) =
        InitializeConfig(application, remoteSource)()

    @JvmStatic
    fun getConfigValue(key: String): ConfigValue = GetConfigValue(key)()

    /**
     * Unlike the other typed getters, this one goes through EwConfigSDK.getBooleanValue rather
     * than EwConfigSDK.remoteSource.
     */
    @JvmStatic
    fun getBooleanValue(key: String, defaultValue: Boolean) = GetBooleanValue(key, defaultValue)()

    @JvmStatic
    fun getStringValue(key: String, defaultValue: String) = GetStringValue(key, defaultValue)()

    @JvmStatic
    fun getDoubleValue(key: String, defaultValue: Double) = GetDoubleValue(key, defaultValue)()

    @JvmStatic
    fun getFloatValue(key: String, defaultValue: Float) = GetFloatValue(key, defaultValue)()

    @JvmStatic
    fun getLongValue(key: String, defaultValue: Long) = GetLongValue(key, defaultValue)()

    @JvmStatic
    fun getIntValue(key: String, defaultValue: Int) = GetIntValue(key, defaultValue)()

    /**
     * This overload logs through EwEventSDK.getAnalyticsManager(), while the Bundle and Map
     * overloads call EwEventSDK.logEvent directly.
     */
    @JvmStatic
    fun logEvent(context: Context, event: String) = LogEventContext(context, event)()

    @JvmStatic
    fun logEvent(context: Context, event: String, params: Bundle) = LogEventWithBundle(context, event, params)()

    @JvmStatic
    fun logEvent(context: Context, event: String, params: Map<String, Any>) = LogEventWithMap(context, event, params)()

    @JvmStatic
    fun setUserProperty(context: Context, propertyName: String, propertyValue: String) =
        SetUserProperty(context, propertyName, propertyValue)()

    @JvmStatic
    fun getProperties() = PropertiesMap()

    @JvmStatic
    fun getPropertyNames() = PropertyNames()

    @JvmStatic
    fun setAnalyticsListener(listener: DataCallback) = SetAnalyticsListener(listener)()

    @JvmStatic
    fun setOnlineParamsProvider(provider: OnlineConfig) = SetOnlineParamsProvider(provider)()

    @JvmStatic
    fun setOnlineParamsListener(listener: AnalyticsSink) = SetOnlineParamsListener(listener)()

    @JvmStatic
    fun setOnlineJsonProvider(provider: OnlineJsonProvider) = SetOnlineJsonProvider(provider)()
}
