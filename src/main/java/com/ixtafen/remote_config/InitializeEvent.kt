/*
 * Translates the requested analytics platforms into EwEventSDK event platforms and starts
 * EwEventSDK with them.
 */
package com.ixtafen.remote_config

import android.app.Application
import kotlin.jvm.functions.Function0
import com.ixtafen.event.EwEventSDK

internal class InitializeEvent(
    private val analyticsPlatforms: Array<out EwAnalyticsSDK.AnalyticsPlatform>,
    private val application: Application
) : Function0<Unit> {
    override operator fun invoke() {
        // Order and count are kept: (FIREBASE, YIFAN) gives two entries in that order. Any
        // unmatched constant becomes UMENG, so duplicates can reach initialize.
        val eventPlatforms =
            analyticsPlatforms.map { analyticsPlatforms ->
                EwEventSDK.EventPlatform.values().find { analyticsPlatforms == it.value }
                    ?: EwEventSDK.EventPlatform.UMENG
            }.toTypedArray()
        EwEventSDK.initialize(application, eventPlatforms)
    }
}
