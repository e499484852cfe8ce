/*
 * Returns wall-clock-like milliseconds driven by the monotonic elapsed clock, unless a debug flag
 * selects the system clock.
 */
package com.ixtafen.policy.util

import android.os.SystemClock

internal object ElapsedClock {
    /**
     * Captured once at first use, so later changes to the device clock don't shift now().
     */
    private var offsetMillis: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    fun now() = if (DebugFlags.isLocalTimeEnabled()) {
        System.currentTimeMillis()
    } else {
        offsetMillis + SystemClock.elapsedRealtime()
    }
}
