/*
 * Chooses which remote-config backend the app reads from and gives typed lookups for each one
 * through the nested RemoteSource enum. Each constant owns a DataManager, which is a
 * ResolvingDataManager from enum load until ConfigInitializer replaces it with a
 * SharedConfigStore, so reads made earlier still go to the platform. ConfigInitializer first
 * restores and stores library version data in shared preferences, then swaps the managers. The
 * object-level getBooleanValue forwards to the constant held in remoteSource.
 */
package com.ixtafen.config

import app.analytics.AnalyticsSink
import app.analytics.OnlineConfig
import android.app.Application
import android.content.Context
import app.callset.CallSet
import com.ixtafen.config.core.DataManager
import com.ixtafen.config.core.ResolvingDataManager
import com.ixtafen.config.core.SharedConfigStore
import com.ixtafen.config.util.LibraryVersion
import com.ixtafen.config.util.PlatformChecker
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.EwAnalyticsSDK.ValueSource
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferences
import config.remote.ConfigValue
import configlistener.ConfigListener
import analytics.OnlineJsonProvider
import app.startup.VersionTracker

@Suppress("PropertyName", "MemberVisibilityCanBePrivate")
object EwConfigSDK {

    /**
     * Each constant keeps its own manager and listener set, so this state is per backend, not
     * shared.
     */
    enum class RemoteSource(val value: EwAnalyticsSDK.RemoteSource) {
        FIREBASE(EwAnalyticsSDK.RemoteSource.FIREBASE),
        UMENG(EwAnalyticsSDK.RemoteSource.UMENG),
        YIFAN(EwAnalyticsSDK.RemoteSource.YIFAN),

        /**未适配**/
        IXTAFEN(EwAnalyticsSDK.RemoteSource.CONFIG_JSON_notSupportYet),
        CUSTOM(EwAnalyticsSDK.RemoteSource.CUSTOM);

        /**
         * The when has no else, so it must cover every EwAnalyticsSDK.RemoteSource case;
         * DataManager switches on this id, e.g. CUSTOM passes 4 and gets a CustomPlatform.
         */
        private val source = when (value) {
            EwAnalyticsSDK.RemoteSource.FIREBASE -> 1
            EwAnalyticsSDK.RemoteSource.UMENG -> 2
            EwAnalyticsSDK.RemoteSource.YIFAN -> 3
            EwAnalyticsSDK.RemoteSource.CUSTOM -> 4
            EwAnalyticsSDK.RemoteSource.CONFIG_JSON_notSupportYet -> 5
        }

        private var imp: DataManager? = null

        private val defaultImp = ResolvingDataManager(this.source)

        /**
         * This same set instance is handed to SharedConfigStore in createImpInstance.
         */
        private val paramLoadedListeners = CallSet<ConfigListener>()

        fun addOnParamsLoadedListener(listener: ConfigListener) {
            paramLoadedListeners.items.add(listener)
        }

        fun removeOnParamsLoadedListener(listener: ConfigListener) {
            paramLoadedListeners.items.remove(listener)
        }

        /**
         * For the default manager this is false when the backend's SDK is absent, because
         * DataManager then replaces the id with 6.
         */
        fun isSupport() = proxy.sourceId == source

        fun loadState() = proxy.platform.status

        fun get(key: String): ConfigValue = proxy.get(key, null)

        /**
         * With a null default, a key that has no usable value comes back STATIC, and that case
         * maps to null.
         */
        fun getOnlineParam(key: String): String? {
            val value = get(key)
            return if (value.source != ValueSource.STATIC) value.string else null
        }

        fun getBooleanValue(key: String, default: Boolean = false): Boolean = proxy.getBooleanValue(key, default)

        fun getStringValue(key: String, default: String = ""): String = proxy.getStringValue(key, default)

        fun getDoubleValue(key: String, default: Double = 0.0): Double = proxy.getDoubleValue(key, default)

        fun getFloatValue(key: String, default: Float = 0f): Float = proxy.getFloatValue(key, default)

        fun getLongValue(key: String, default: Long = 0): Long = proxy.getLongValue(key, default)

        fun getIntValue(key: String, default: Int = 0): Int = proxy.getIntValue(key, default)

        @Suppress("INACCESSIBLE_TYPE")
        internal val proxy
            get() = imp ?: defaultImp

        fun createImpInstance(application: Application) {
            imp = SharedConfigStore(application, this, paramLoadedListeners)
        }

    }

    /**
     * Declared before remoteSource so it is already set when remoteSource's initializer reads it;
     * object properties initialize top to bottom.
     */
    val umengSource = RemoteSource.UMENG

    fun getBooleanValue(key: String, default: Boolean): Boolean = remoteSource.getBooleanValue(key, default)

    /**
     * Takes the first SDK found, checking Firebase, then Umeng, then the third platform check,
     * else CUSTOM; being a var, callers may replace the choice.
     */
    var remoteSource = when {
        PlatformChecker.hasFirebase -> RemoteSource.FIREBASE
        else -> when {
            PlatformChecker.hasUmeng -> umengSource
            PlatformChecker.hasYifan -> RemoteSource.YIFAN
            else -> RemoteSource.CUSTOM
        }
    }

    var reporter: OnlineConfig? = null
    var valueListener: AnalyticsSink? = null
    internal var jsonProvider: OnlineJsonProvider? = null

    fun setOnlineJsonProvider(provider: OnlineJsonProvider) {
        jsonProvider = provider
    }

    /**
     * Constructing this runs the startup sequence, and VersionTracker must be initialized first
     * because its first-launch flag is read below.
     */
    class ConfigInitializer(application: Application) {

        init {
            VersionTracker.initialize(application)
            var currentVersion: Int
            LibraryVersion.version = 53
            val prefs = AnalyticsSafeSharedPreferences(application.getSharedPreferences("ew_analytics_config", Context.MODE_PRIVATE))
            val oldVersion = prefs.getInt("libCurrentVersion", -1)
            // A stored version wins; without one, an app that has launched before counts as
            // version 1, and only a first launch gives -1, meaning new install.
            currentVersion = when {
                oldVersion != -1 -> oldVersion
                !VersionTracker.isFirstLaunch -> 1
                else -> -1
            }
            val editor = prefs.edit()

            // Ceiling division giving one Long per 64 versions: with version 53, (53 + 63) / 64 =
            // 1 slot; missing slots are seeded with 0.
            val size = (LibraryVersion.version + 63) / 64
            LibraryVersion.versionCodes = LongArray(size)
            for (i in 0 until size) {
                if (prefs.contains("lib_version_codes$i")) {
                    LibraryVersion.versionCodes[i] = prefs.getLong("lib_version_codes$i", 0)
                } else {
                    editor.putLong("lib_version_codes$i", 0)
                }
            }

            // A new install records the current version as first and last; an upgrade keeps the
            // stored version as lastVersion (stored 50 gives 50) with libFirstVersion defaulting
            // to it; an unchanged version skips save.
            if (currentVersion == -1) {
                LibraryVersion.isNewInstall = true
                LibraryVersion.firstVersion = LibraryVersion.version
                currentVersion = LibraryVersion.version
                LibraryVersion.lastVersion = currentVersion
                LibraryVersion.save(editor)
            } else {
                if (currentVersion != LibraryVersion.version) {
                    LibraryVersion.isNewInstall = false
                    LibraryVersion.lastVersion = currentVersion
                    LibraryVersion.firstVersion = prefs.getInt("libFirstVersion", currentVersion)
                    LibraryVersion.save(editor)
                } else {
                    LibraryVersion.isNewInstall = false
                    LibraryVersion.lastVersion = LibraryVersion.version
                    LibraryVersion.firstVersion = prefs.getInt("libFirstVersion", currentVersion)
                }
            }
            LibraryVersion.setup(application)
            // From here each backend reads through a SharedConfigStore instead of its default
            // manager.
            for (remoteSource in RemoteSource.values()) {
                remoteSource.createImpInstance(application)
            }
            LibraryVersion.setup(application)
        }

    }
}
