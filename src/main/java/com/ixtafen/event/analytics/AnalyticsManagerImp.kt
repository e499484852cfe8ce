/*
 * Builds the analytics manager from a requested platform list, switching on each platform's
 * enabled flag and throwing EwAnalyticsException when that platform's SDK is missing. It then
 * loads persisted user properties from a JSON string in shared preferences into userProperties.
 * Next it queues the startup ew_first_version property and ew_app_open event on the main thread,
 * after YFDataAgent's init callback when that backend is enabled, and stores library version
 * codes. The setUserProperty override persists changed values before delegating to the base class.
 */
package com.ixtafen.event.analytics

import android.app.Application
import android.content.Context
import app.callset.CallSet
import app.startup.MainThreadHandler
import app.startup.VersionTracker
import analytics2.AnalyticsLogger
import com.ixtafen.event.EwEventSDK.EventPlatform
import com.ixtafen.remote_config.exception.EwAnalyticsException
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferencesFactory
import com.ixtafen.status.AppStatusPool
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack
import debuglog.DebugLog
import libversion.LibVersionStore
import org.json.JSONObject

/**
 * 统计所有操作入口
 */
internal class AnalyticsManagerImp(application: Application,
                                   platforms: Array<EventPlatform>,
                                   listeners: CallSet<AnalyticsLogger>
) : AnalyticsManager(listeners) {

    /**
     * 储存所有用户属性的JSONObject
     */
    private val propertiesJson: JSONObject

    companion object {

    }

    init {
        // The check precedes the flag, so a missing SDK aborts construction before any later
        // platform is examined.
        if (platforms.contains(EventPlatform.FIREBASE)) {
            if (!firebaseAvailable) {
                throw EwAnalyticsException("未集成com.google.firebase:firebase-analytics依赖库")
            }
            firebaseEnabled = true
        }
        if (platforms.contains(EventPlatform.UMENG)) {
            if(!umengAvailable) {
                throw EwAnalyticsException("未集成com.umeng.umsdk:common依赖库")
            }
            umengEnabled = true
        }
        if (platforms.contains(EventPlatform.YIFAN)) {
            if(!yifanAvailable) {
                throw EwAnalyticsException("未集成com.fineboost.sdk:dataacqu依赖库")
            }
            yifanEnabled = true
        }

        //将持久化的用户属性加载到内存
        val durableProperties = AnalyticsSafeSharedPreferencesFactory.create(application).run {
            getString("properties_map", "{}")
        }
        // Malformed stored JSON falls back to an empty object, so properties start empty instead
        // of failing construction.
        propertiesJson = try {
            JSONObject(durableProperties)
        } catch (e: Exception) {
            JSONObject()
        }
        // optString makes every loaded value a string, matching userProperties' type.
        propertiesJson.keys().forEach {
            userProperties[it] = propertiesJson.optString(it)
        }

        // When YFDataAgent is enabled, the startup property and event wait for its init callback;
        // success and failure post the same block, so they are sent either way.
        if(isYifanEnabled()) {//易幂应该先初始化，再上报所有数据
            YFDataAgent.init(application, object: AcquInitCallBack {
                override fun onInitFailed(reason: String?) {
                    DebugLog.e("YFDataAgent---onInitFailed")
                    // Posting defers the block to the main thread's queue instead of running it
                    // inside the init callback.
                    MainThreadHandler.mainHandler.post {
                        // Because userProperties is loaded from storage, ew_first_version is only
                        // set on a launch where it was never persisted.
                        if(!userProperties.containsKey("ew_first_version")) {
                            setUserProperty(application, "ew_first_version", VersionTracker.firstVersionName)
                        }
                        logEvent(application, "ew_app_open")
                    }
                }

                override fun onInitSuccess() {
                    DebugLog.e("YFDataAgent---onInitSuccess")
                    MainThreadHandler.mainHandler.post {
                        if(!userProperties.containsKey("ew_first_version")) {
                            setUserProperty(application, "ew_first_version", VersionTracker.firstVersionName)
                        }
                        logEvent(application, "ew_app_open")
                    }
                }

            })
        }else{
//            启动打点
            MainThreadHandler.mainHandler.post {
                if(!userProperties.containsKey("ew_first_version")) {
                    setUserProperty(application, "ew_first_version", VersionTracker.firstVersionName)
                }
                logEvent(application, "ew_app_open")
            }
        }

        // Copies every loaded property into AppStatusPool as a string.
        if (LibVersionStore.minCode < 40){
            // 兼容老版本，将用户属性记录到状态池
            userProperties.forEach { (propertyName, propertyValue) ->
                AppStatusPool.setString(propertyName, propertyValue)
            }
        }
        // The saved branch records maxCode as libFirstVersion and bitIndex as libCurrentVersion;
        // otherwise only libCurrentVersion is written, and only when bitIndex differs from
        // minCode.
        if (LibVersionStore.saved){
            application.getSharedPreferences("ew_analytics_event", Context.MODE_PRIVATE).edit().run {
                putInt("libFirstVersion", LibVersionStore.maxCode)
                putInt("libCurrentVersion", LibVersionStore.bitIndex)
                apply()
            }
        }else{
            val bitIndex = LibVersionStore.bitIndex
            if (bitIndex != LibVersionStore.minCode){
                application.getSharedPreferences("ew_analytics_event", Context.MODE_PRIVATE).edit().run {
                    putInt("libCurrentVersion", bitIndex)
                    apply()
                }
            }
        }

    }



    /**
     * 扩充了持久化sharedPre
     */
    override fun setUserProperty(context: Context, name: String, value: Any) {
        // Compares string forms, so setting 5 when "5" is stored skips the preferences write while
        // super still forwards the value to the backends.
        val valueStr = value.toString()
        if (valueStr != userProperties[name]) {
            userProperties[name] = valueStr
            propertiesJson.put(name, valueStr)
            // apply() writes asynchronously, and the whole JSON map is rewritten on each change.
            context.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE).edit().run {
                putString("properties_map", propertiesJson.toString())
                apply()
            }
        }
        super.setUserProperty(context, name, value)
    }

}
