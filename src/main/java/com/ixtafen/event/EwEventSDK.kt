/*
 * Sends analytics events, user properties and default event parameters to an analytics manager,
 * and at startup records which library version codes this install has run. Until initialize runs,
 * calls go to a fallback AnalyticsManager. After that they go to an AnalyticsManagerImp built for
 * the chosen platforms, and both managers are given the same listener set. EventPlatform entries
 * wrap the same calls, setting a thread-local flag on that entry while each call runs. initialize
 * also reads a channel from a bundled properties file and sets the first-version and channel user
 * properties on the main thread.
 */
package com.ixtafen.event

import android.app.Application
import android.content.Context
import android.os.Bundle
import analytics2.AnalyticsLogger
import app.analytics.DataCallback
import app.callset.CallSet
import app.startup.MainThreadHandler
import app.startup.VersionTracker
import com.ixtafen.event.analytics.AnalyticsManager
import com.ixtafen.event.analytics.AnalyticsManagerImp
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import debuglog.DebugLog
import libversion.LibVersionStore
import java.io.InputStream
import java.util.Properties

object EwEventSDK {

    /**
     * Each entry carries the matching EwAnalyticsSDK.AnalyticsPlatform value.
     */
    enum class EventPlatform(val value: EwAnalyticsSDK.AnalyticsPlatform) {
        FIREBASE(EwAnalyticsSDK.AnalyticsPlatform.FIREBASE),
        UMENG(EwAnalyticsSDK.AnalyticsPlatform.UMENG),
        YIFAN(EwAnalyticsSDK.AnalyticsPlatform.YIFAN);

        /** Held per thread, so events logged on other threads meanwhile still reach every platform. */
        private val onlyOnThisThread = ThreadLocal<Boolean>()
        /**
         * The flag is separate for each enum entry and each thread, and it reads false when unset
         * because null is not equal to true.
         */
        var onlyThisPlatform: Boolean
            get() = onlyOnThisThread.get() == true
            set(value) = onlyOnThisThread.set(value)
        /**
         * The flag is set to true only while the block runs on the calling thread, then set back
         * to false.
         */
        private fun onlyThisPlatform(block: () -> Unit) {
            onlyThisPlatform = true
            block()
            onlyThisPlatform = false
        }
        fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
            onlyThisPlatform { EwEventSDK.setUserProperty(context, propertyName, propertyValue) }
        }
        fun logEvent(context: Context, event: String) {
            onlyThisPlatform { EwEventSDK.logEvent(context, event) }
        }
        fun logEvent(context: Context, event: String, params: Map<String, Any>) {
            onlyThisPlatform { EwEventSDK.logEvent(context, event, params) }
        }

        fun logEvent(context: Context, event: String, params: Bundle) {
            onlyThisPlatform { EwEventSDK.logEvent(context, event, params) }
        }

        fun addDefaultEventParameters(context: Context, key: String, value: Any) {
            onlyThisPlatform { EwEventSDK.addDefaultEventParameters(context, key, value) }
        }

        fun removeDefaultEventParameters(context: Context, key: String) {
            onlyThisPlatform { EwEventSDK.removeDefaultEventParameters(context, key) }
        }
    }

    val firebasePlatform = EventPlatform.FIREBASE
    val umengPlatform = EventPlatform.UMENG
    val yifanPlatform = EventPlatform.YIFAN

    /**
     * This stays null until initialize, so getAnalyticsManager falls back to analyticsManager.
     */
    private var eventAnalytics: AnalyticsManagerImp? = null
    var configHelper: DataCallback? = null
    var listeners = CallSet<AnalyticsLogger>()
    /**
     * The fallback manager gets the listener set as it is when this object is first initialised.
     */
    private var analyticsManager = AnalyticsManager(listeners)

    fun initialize(
        application: Application,
        platforms: Array<EventPlatform>,
    ) {
        VersionTracker.initialize(application)
        // bitIndex acts as the current version code in the comparisons below and sets the bitmask
        // size.
        LibVersionStore.bitIndex = 47
        val preferences = AnalyticsSafeSharedPreferences(application.getSharedPreferences(
            "ew_analytics_event",
            Context.MODE_PRIVATE
        ))
        var lastVersion = preferences.getInt("libCurrentVersion", -1)
        // A missing stored version on a launch that is not the first is treated as version 1,
        // meaning the app ran before this store was written.
        if (lastVersion == -1 && !VersionTracker.isFirstLaunch) {
            lastVersion = 1
        }
        val editor = preferences.edit()
        // The array holds one Long per 64 codes: (47 + 63) / 64 = 1 word. Stored words are loaded,
        // and missing keys are queued as 0 in the editor.
        LibVersionStore.bitmask = LongArray((LibVersionStore.bitIndex + 63) / 64).also {
            for (i in it.indices) {
                val key = "lib_version_codes$i"
                if (preferences.contains(key)) {
                    it[i] = preferences.getLong(key, 0)
                } else {
                    editor.putLong(key, 0)
                }
            }
        }
        when {
            // On a fresh install, minCode and maxCode are both 47, and the codes are saved.
            lastVersion == -1 -> {
                LibVersionStore.saved = true
                LibVersionStore.minCode = LibVersionStore.bitIndex
                LibVersionStore.maxCode = LibVersionStore.minCode
                LibVersionStore.saveVersionCodes(editor)
            }
            // If the stored version differs, for example 1, then maxCode becomes 1 and minCode
            // comes from libFirstVersion, defaulting to 1.
            lastVersion != LibVersionStore.bitIndex -> {
                LibVersionStore.saved = false
                LibVersionStore.maxCode = lastVersion
                LibVersionStore.minCode = preferences.getInt("libFirstVersion", lastVersion)
                LibVersionStore.saveVersionCodes(editor)
            }
            else -> {
                // For the same version, maxCode is the current code, and saveVersionCodes is not
                // called on this path.
                LibVersionStore.saved = false
                LibVersionStore.maxCode = LibVersionStore.bitIndex
                LibVersionStore.minCode = preferences.getInt("libFirstVersion", lastVersion)
            }
        }

        val properties = Properties()
        var inputStream: InputStream? = null
        // If the resource is missing or fails to load, properties stays empty, so channel is null.
        try {
            inputStream = EwEventSDK::class.java.classLoader?.getResourceAsStream("ewconfig.properties")
            if (inputStream != null) {
                properties.load(inputStream)
            }
        } catch (e: Exception) {
        } finally {
            // The stream is closed whether or not loading threw.
            inputStream?.close()
        }
        val channel: String? = properties.getProperty("channel")

        // This is set before the posted block, so the block's setUserProperty calls reach this
        // manager.
        eventAnalytics = AnalyticsManagerImp(application, platforms, listeners)
        MainThreadHandler.runOnMainThread {
            if (VersionTracker.isFirstLaunch) {
                setUserProperty(application, "ew_first_version", VersionTracker.firstVersionName)
            }
            // The channel is written only when it differs from the value the manager already
            // holds.
            if (channel != null && channel != getStoredProperty("ew_channel")) {
                setUserProperty(application, "ew_channel", channel)
            }
        }
    }

    internal fun getAnalyticsManager() = eventAnalytics ?: analyticsManager

    fun logEvent(context: Context, event: String) {
        getAnalyticsManager().logEvent(context, event)
    }

    fun logEvent(context: Context, event: String, params: Map<String, Any>) {
        getAnalyticsManager().logEvent(context, event, params)
    }

    fun logEvent(context: Context, event: String, params: Bundle) {
        getAnalyticsManager().logEvent(context, event, params)
    }

    fun getStoredProperty(name: String): String? {
        return getAnalyticsManager().userProperties[name]
    }

    fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
        getAnalyticsManager().setUserProperty(context, propertyName, propertyValue)
    }

    fun setUserProperty(context: Context, propertyName: String, propertyValue: String) {
        // The cast selects the Any overload instead of calling this method again.
        setUserProperty(context, propertyName, propertyValue as Any)
    }


    fun addDefaultEventParameters(context: Context, key: String, value: Any) {
        // The whole commonParams map is pushed to Firebase each time, so Firebase's default
        // parameters always equal the current map.
        getAnalyticsManager().apply {
            commonParams[key] = value
            if (isFirebaseEnabled()) {
                FirebaseAnalytics.getInstance(context)
                    .setDefaultEventParameters(commonParams.toBundle())
            }
            DebugLog.log("addDefaultEventParameters", "key:$key", "value:$value")
        }
    }

    fun removeDefaultEventParameters(context: Context, key: String) {
        getAnalyticsManager().apply {
            // remove returns the old value, or null if the key was absent, and that result is
            // logged.
            val remove = commonParams.remove(key)
            if (isFirebaseEnabled()) {
                FirebaseAnalytics.getInstance(context)
                    .setDefaultEventParameters(commonParams.toBundle())
            }
            DebugLog.log("removeDefaultEventParameters", "key:$key", "value:$remove")
        }
    }
}
