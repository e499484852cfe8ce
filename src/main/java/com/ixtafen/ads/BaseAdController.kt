/*
 * Common base for ad controllers: holds the activity, the app listener, a handler on the main
 * looper and the retry exponents, and runs isValidValue on adUnitId at construction.
 */
package com.ixtafen.ads

import android.app.Activity
import android.os.Handler
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult

abstract class BaseAdController(
    internal val activity: Activity,
    adUnitId: String,
    @kotlin.jvm.JvmField val listener: AdListener
) {
    internal val handler = Handler(activity.mainLooper)
    var initialRetryExponent = 2
    var maxRetryExponent = 7

    @kotlin.jvm.JvmField
    var callback: ((AdResult) -> Unit)? = null

    init {
        adUnitId.isValidValue()
    }

    abstract fun load(callback: ((AdResult) -> Unit)? = null)
}
