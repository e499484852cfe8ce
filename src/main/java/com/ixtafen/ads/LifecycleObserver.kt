/*
 * Counts hot launches from the process lifecycle. ON_STOP records elapsedRealtime, and an ON_START
 * at least 3000 ms later sends a hot_launch counting event. For example, a stop at 10,000 and a
 * start at 14,500 give 4,500, which sends the event. Long.MAX_VALUE makes the difference negative,
 * so no event is sent before the first stop or again until the next one.
 */
package com.ixtafen.ads

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtafen.sdkx.EventEndPoint

internal class LifecycleObserver : LifecycleEventObserver {
    private var lastStopTime: Long = Long.MAX_VALUE

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (SystemClock.elapsedRealtime() - lastStopTime >= 3000) {
                    lastStopTime = Long.MAX_VALUE
                    SdkX.trackEvent(
                        EventEndPoint.YF, "counting", mapOf("target_key" to "hot_launch")
                    )
                }
            }
            Lifecycle.Event.ON_STOP -> {
                lastStopTime = SystemClock.elapsedRealtime()
            }
            else -> {}
        }
    }
}
