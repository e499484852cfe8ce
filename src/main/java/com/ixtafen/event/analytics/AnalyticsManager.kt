/*
 * Sends analytics events and user properties to up to three backends: Firebase Analytics, Umeng's
 * MobclickAgent and YFDataAgent. Each backend is gated twice: its SDK class must load, and either
 * its own onlyThisPlatform switch in EwEventSDK is set or no other platform's switch is set and
 * its enabled flag is true. Each logEvent overload merges commonParams with the event's own
 * parameters for Umeng, YFDataAgent, the AnalyticsLogger listeners and configHelper, while
 * Firebase gets only the caller's bundle or parameters. Subclasses set the enabled flags, and only
 * init sets the availability flags.
 */
package com.ixtafen.event.analytics

import android.content.Context
import android.os.Bundle
import app.callset.CallSet
import analytics2.AnalyticsLogger
import com.ixtafen.event.EwEventSDK
import com.ixtafen.status.AppStatusPool
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.umeng.analytics.MobclickAgent
import debuglog.DebugLog
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

internal open class AnalyticsManager(internal val listeners: CallSet<AnalyticsLogger>) {
    /**
     * firebase统计方案是否可用
     */
    protected var firebaseEnabled = false

    /**
     * 友盟统计方案是否可用
     */
    protected var umengEnabled = false

    /**
     * 易幂统计方案是否可用
     */
    protected var yifanEnabled = false

    /**
     * 用户属性集合
     */
    internal val userProperties = HashMap<String, String>()

    /**
     * 要添加到event的通用参数
     */
    internal val commonParams = ConcurrentHashMap<String, Any?>()

    /**
     * firebase可用,集成此依赖即可用
     *
     * implementation('com.google.firebase:firebase-analytics:$firebase_version') {
     *      exclude group: 'com.google.android.gms'
     * }
     * or
     * implementation('com.google.firebase:firebase-analytics-ktx:$firebase_version') {
     *      exclude group: 'com.google.android.gms'
     * }
     *
     * 确保导入了gms
     * implementation "com.google.android.gms:play-services-basement:$gms_version"
     * implementation "com.google.android.gms:play-services-base:$gms_version"
     */
    protected var firebaseAvailable = false
        /**
         * Availability can be read by subclasses but only written here, so a subclass cannot
         * enable a backend whose SDK is absent.
         */
        private set

    /**
     * 友盟可用,集成此依赖即可用
     *
     * implementation "com.umeng.umsdk:common:$umeng_version"
     */
    protected var umengAvailable = false
        private set

    /**
     * 易幂可用,集成此依赖即可用
     *
     * implementation "com.fineboost.sdk:dataacqu:$yifan_version"
     */
    protected var yifanAvailable = false
        private set

    companion object {

    }

    /**
     * Naming a class that is not on the classpath throws when it is resolved; catching Throwable
     * leaves that backend's availability flag false instead of crashing construction.
     */
    init {
        try {
            FirebaseAnalytics::class.java
            firebaseAvailable = true
        } catch (e: Throwable) {
        }

        try {
            MobclickAgent::class.java
            umengAvailable = true
        } catch (e: Throwable) {
        }

        try {
            YFDataAgent::class.java
            yifanAvailable = true
        } catch (e: Throwable) {
        }

    }

    internal fun isFirebaseEnabled(): Boolean{
        // Firebase's own onlyThisPlatform forces it on, another platform's forces it off, and
        // otherwise firebaseEnabled decides. Example: available, not Firebase-only, Umeng-only set
        // gives false.
        return firebaseAvailable && if (EwEventSDK.firebasePlatform.onlyThisPlatform) {
            true
        } else {
            if (EwEventSDK.umengPlatform.onlyThisPlatform || EwEventSDK.yifanPlatform.onlyThisPlatform) {
                false
            } else {
                firebaseEnabled
            }
        }
    }

    /**
     * Same precedence as isFirebaseEnabled, applied to the YFDataAgent flags.
     */
    protected fun isYifanEnabled(): Boolean{
        return yifanAvailable && if (EwEventSDK.yifanPlatform.onlyThisPlatform) {
            true
        } else {
            if (EwEventSDK.firebasePlatform.onlyThisPlatform || EwEventSDK.umengPlatform.onlyThisPlatform) {
                false
            } else {
                yifanEnabled
            }
        }
    }

    /**
     * 不带额外参数的事件
     */
    fun logEvent(context: Context, event: String){
        // Snapshot of the concurrent map so one event sees one consistent set; null when empty,
        // which makes Umeng use its plain onEvent call.
        val eventCommonParams = if (commonParams.isEmpty()) null else HashMap(commonParams)
        val buffer = StringBuilder("platform:[")
        // Passing a null bundle means common params never reach Firebase from this overload.
        if (logFirebase(context, event, null)) {
            buffer.append("firebase,")
        }
        if (logUmeng(context, event, eventCommonParams)) {
            buffer.append("umeng,")
        }
        if (logYifan(event, eventCommonParams)) {
            // No trailing comma here, so the debug text reads like
            // "platform:[firebase,umeng,yifan]" or "platform:[firebase,]".
            buffer.append("yifan")
        }

        listeners.notifyListeners {
            // withoutNulls turns the null snapshot into an empty map, so listeners always get a
            // map.
            this.logEvent(event, eventCommonParams.withoutNulls())
        }
        buffer.append(']')
        DebugLog.e("logEvent", event, buffer.toString())
        // Skipped when configHelper is null.
        EwEventSDK.configHelper?.onEvent(event, eventCommonParams.withoutNulls())
    }

    /**
     * 带Bundle参数的事件
     */
    fun logEvent(context: Context, event: String, bundle: Bundle){
        val buffer = StringBuilder("platform:[")
        if (logFirebase(context, event, bundle)) {
            buffer.append("firebase,")
        }

        // Bundle entries override common params with the same key, and null bundle values are
        // skipped, leaving the common value. Example: common {a:1}, bundle {a:2, b:null} gives
        // {a:2}.
        val map = HashMap<String, Any?>(commonParams)
        bundle.keySet().forEach { key ->
            val value = bundle.get(key)
            if(value != null) {
                map[key] = value
            }
        }

        if (logUmeng(context, event, map)) {
            buffer.append("umeng,")
        }
        if (logYifan(event, map)) {
            buffer.append("yifan")
        }
        buffer.append(']')
        DebugLog.e("logEvent", event, map, buffer.toString())

        listeners.notifyListeners {
            this.logEvent(event, map.withoutNulls())
        }
        EwEventSDK.configHelper?.onEvent(event, map.withoutNulls())
    }

    /**
     * 带多个参数的事件
     */
    fun logEvent(context: Context, event: String, eventParams: Map<String, Any?>){
        val buffer = StringBuilder("platform:[")
        // Checked here so toBundle only runs when Firebase will log; logFirebase checks again
        // internally.
        if (isFirebaseEnabled()) {
            buffer.append("firebase,")
            logFirebase(context, event, eventParams.toBundle())
        }
        val eventCommonParams = HashMap(commonParams)
        // Event params win over common params on key clashes; null values stay in the map for
        // Umeng and YFDataAgent and are stripped only for listeners and configHelper.
        eventCommonParams.putAll(eventParams)
        if (logUmeng(context, event, eventCommonParams)) {
            buffer.append("umeng,")
        }
        if (logYifan(event, eventCommonParams)) {
            buffer.append("yifan")
        }
        listeners.notifyListeners {
            this.logEvent(event, eventCommonParams.withoutNulls())
        }
        buffer.append(']')
        DebugLog.e("logEvent", event, eventCommonParams, buffer.toString())
        EwEventSDK.configHelper?.onEvent(event, eventCommonParams.withoutNulls())
    }

    private fun logFirebase(context: Context, event: String, bundle: Bundle?): Boolean {
        return if (isFirebaseEnabled()) {
            // Fetches the Firebase instance on every call rather than caching it.
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
            true
        } else {
            false
        }
    }

    /**
     * 上报友盟
     * @return true:上报成功
     */
    private fun logUmeng(context: Context, event: String, map: Map<String, Any?>?): Boolean{
        // Same platform precedence as isFirebaseEnabled, applied to the Umeng flags.
        if (umengAvailable && if (EwEventSDK.umengPlatform.onlyThisPlatform) {
                true
            } else {
                if (EwEventSDK.firebasePlatform.onlyThisPlatform || EwEventSDK.yifanPlatform.onlyThisPlatform) {
                    false
                } else {
                    umengEnabled
                }
            }
        ) {
            // A null map only comes from the no-parameter overload when commonParams is empty.
            if (map == null){
                MobclickAgent.onEvent(context, event)
            } else{
                MobclickAgent.onEventObject(context, event, map)
            }
            return true
        }
        return false
    }

    private fun logYifan(event: String, map: Map<String, Any?>?): Boolean{
        // also returns the enabled flag unchanged, so the caller learns whether tracking ran.
        return isYifanEnabled().also {
            if(it) {
                YFDataAgent.trackEvents(event, map)
            }
        }
    }

    /** The listeners' maps hold no nulls: a copy without them (empty for no params). */
    private fun Map<String, Any?>?.withoutNulls(): HashMap<String, Any> =
        HashMap<String, Any>().also { copy -> this?.forEach { (k, v) -> if (v != null) copy[k] = v } }

    /**
     * Int, Long, Boolean, String, Float and Double keep their type; anything else is stored as its
     * string form, so listOf(1) becomes "[1]" and a null value becomes "null".
     */
    internal fun Map<String, Any?>.toBundle(): Bundle {
        val bundle = Bundle()
        for ((key,value) in this){
            when(value){
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is String -> bundle.putString(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }

    /**
     * 设置用户属性。如果用户属性不为String，内部上报给其他SDK前会进行toString
     * 内部AppStatusPool拆箱
     */
    open fun setUserProperty(context: Context, name: String, value: Any){
        // Firebase and listeners get this string, YFDataAgent gets the raw value, and the status
        // pool stores a Double narrowed to Float.
        val valueStr = value.toString()
        if (isFirebaseEnabled()) {
            FirebaseAnalytics.getInstance(context).setUserProperty(name, valueStr)
        }
        if (isYifanEnabled()) {
            YFDataAgent.trackUserSet(mapOf(name to value))
        }
        //保存到状态池里
        when (value) {
            is Boolean -> AppStatusPool.setBoolean(name, value)
            is Int -> AppStatusPool.setInt(name, value)
            is Long -> AppStatusPool.setLong(name, value)
            is Float -> AppStatusPool.setFloat(name, value)
            is String -> AppStatusPool.setString(name, value)
            is Double -> AppStatusPool.setFloat(name, value.toFloat())
            else -> AppStatusPool.setString(name, value.toString())
        }
        listeners.notifyListeners {
            this.setUserProperty(name, valueStr)
        }
        DebugLog.e("setUserProperty", "propertyName:$name", "propertyValue:$valueStr")
    }

}
