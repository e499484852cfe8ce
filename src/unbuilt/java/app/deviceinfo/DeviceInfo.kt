/*
 * Answers analytics queries with fixed values or Build fields, and every function ignores its
 * analyticsClient argument. Ten functions, including carrier, advertiser id, language, timezone,
 * consent string and user segment, always return null. Platform and OS name are the literal
 * android, and isRooted is always false. Only the session functions read runtime state, through
 * t_2. @JvmStatic lets Java call each one as a static method of the class.
 */
package app.deviceinfo

import android.os.Build
import com.draratix.android.sdk.analytics.l_2
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.core.t_2

/**
 * DeviceInfo provides static functions for getting device, app and session info.
 */
object DeviceInfo {

    @JvmStatic
    @RetainMethodSignature
    fun getPlatform(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        // Same literal that getOsName returns.
        return "android"
    }

    @JvmStatic
    @RetainMethodSignature
    fun getCarrier(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getTrackingId(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getMediationName(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getLanguage(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getAdvertiserId(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getAppBundle(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getOsName(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        return "android"
    }

    @JvmStatic
    @RetainMethodSignature
    fun getOsVersion(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        // Reads the release string of the running device at each call.
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    @RetainMethodSignature
    fun getInstallReferrer(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun isRooted(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Boolean {
        // The device is never inspected, so the result is the same on every device.
        return false
    }

    @JvmStatic
    @RetainMethodSignature
    fun getTimezone(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getSdkVersion(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Int {
        // A constant, not read from any build field; getSdkVersionName returns its own fixed
        // string.
        return 403
    }

    @JvmStatic
    @RetainMethodSignature
    fun getSdkVersionName(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        return "6.2.0"
    }

    @JvmStatic
    @RetainMethodSignature
    fun getSessionId(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        // Follows t_2.a.g and then its a field with safe calls; a null at either step, or a null
        // from s(), gives an empty string rather than null.
        return t_2.a.g?.a?.s() ?: ""
    }

    @JvmStatic
    @RetainMethodSignature
    fun getSessionToken(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        // Same chain as getSessionId but ends in y(), again returning an empty string for any null
        // step.
        return t_2.a.g?.a?.y() ?: ""
    }

    @JvmStatic
    @RetainMethodSignature
    fun getBrand(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        // This and the Build getters below read the running device's values, unlike the fixed
        // values above.
        return Build.BRAND
    }

    @JvmStatic
    @RetainMethodSignature
    fun getModel(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        return Build.MODEL
    }

    @JvmStatic
    @RetainMethodSignature
    fun getManufacturer(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        return Build.MANUFACTURER
    }

    @JvmStatic
    @RetainMethodSignature
    fun getProduct(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        return Build.PRODUCT
    }

    @JvmStatic
    @RetainMethodSignature
    fun getDevice(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        return Build.DEVICE
    }

    @JvmStatic
    @RetainMethodSignature
    fun getFingerprint(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): String {
        return Build.FINGERPRINT
    }

    @JvmStatic
    @RetainMethodSignature
    fun getConsentString(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        // Always null, like getUserSegment below; neither reads any consent or segment state.
        return null
    }

    @JvmStatic
    @RetainMethodSignature
    fun getUserSegment(@Suppress("UNUSED_PARAMETER") analyticsClient: l_2?): Nothing? {
        return null
    }
}
