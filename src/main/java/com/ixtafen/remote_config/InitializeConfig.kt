/*
 * Maps the facade's RemoteSource onto EwConfigSDK's, constructs the config initializer and checks
 * that the chosen backend's library is present. Only then does it record the source in
 * EwConfigSDK.remoteSource for the value getters.
 */
package com.ixtafen.remote_config

import android.app.Application
import kotlin.jvm.functions.Function0
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.util.PlatformChecker
import com.ixtafen.remote_config.exception.EwAnalyticsException

internal class InitializeConfig(
    private val application: Application,
    private val remoteSource: EwAnalyticsSDK.RemoteSource
) : Function0<Unit> {
    override operator fun invoke() {
        // Matching is by each EwConfigSDK constant's value, so a facade source with no counterpart
        // silently becomes UMENG.
        val configRemoteSource =
            EwConfigSDK.RemoteSource.values().find { remoteSource == it.value }
                ?: EwConfigSDK.RemoteSource.UMENG
        EwConfigSDK.ConfigInitializer(application)
        // The chosen source needs its backing library on the classpath
        when (configRemoteSource) {
            EwConfigSDK.RemoteSource.FIREBASE -> if (!PlatformChecker.hasFirebase) throw EwAnalyticsException("未集成com.google.firebase:firebase-config依赖库")
            EwConfigSDK.RemoteSource.UMENG -> if (!PlatformChecker.hasUmeng) throw EwAnalyticsException("未集成com.umeng.umsdk:abtest依赖库")
            EwConfigSDK.RemoteSource.YIFAN -> if (!PlatformChecker.hasYifan) throw EwAnalyticsException("未集成com.fineboost.sdk:adu-sdk依赖库")
            else -> {
            }
        }
        // Assigned only after the check passes, so a missing library (e.g. FIREBASE without
        // Firebase) throws and leaves the previous source in place, although the initializer above
        // has already been constructed.
        EwConfigSDK.remoteSource = configRemoteSource
    }
}
