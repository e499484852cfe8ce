package com.ixtafen.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.imei.AdjustImei
import com.adjust.sdk.oaid.AdjustOaid
import com.ixtafen.sdkx.EventEndPoint
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.commonsdk.UMConfigure
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * Read once when the file is first loaded; changing the property later has no effect until the
 * process restarts.
 */
internal var testEnabled = isSystemPropertyTrue("debug.sdkx.test") || isSystemPropertyTrue("debug.ixtafen.test")

internal var adjustAttribution: AdjustAttribution? = null

internal var yfInitialized = false

internal var logEnabled = isSystemPropertyTrue("debug.sdkx.log") || isSystemPropertyTrue("debug.ixtafen.log")

internal lateinit var currentActivity: Activity

internal var networkConnected = true

internal val networkListeners = CopyOnWriteArrayList<(Boolean)->Unit>()

// Runs commands right away while connected, otherwise queues them until the network is back
internal val networkExecutor = object : Executor {
    private val pending = CopyOnWriteArrayList<Runnable>()

    init {
        networkListeners.add {
            if (it && pending.isNotEmpty()) {
                pending.forEach {
                    it.run()
                    pending.remove(it)
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        if (networkConnected) {
            command.run()
        } else {
            pending.add(command)
        }
    }
}

internal val sdkxStrings = mutableMapOf<String, String>()

internal var region: String = "oversea"

/**
 * Reads the property by reflection. Any failure yields "" and so false. Matching ignores case:
 * "TRUE" or "On" count, "yes" does not.
 */
internal fun isSystemPropertyTrue(key: String): Boolean {
    val trueValues = listOf("1", "true", "on")
    val value = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
    return value.lowercase(Locale.ROOT) in trueValues
}

/**
 * Both "" and "dummy" count as unset.
 */
internal fun String.isValidValue() = isNotEmpty() && this != "dummy"

/**
 * A missing key gives "", which isValidValue rejects.
 */
internal fun getSdkxString(key: String) = sdkxStrings[key] ?: ""

internal fun initSdk(application: Application, enableAdjustAndRemoteConfig: Boolean, enableLifecycleCallbacks: Boolean, enableDataAgent: Boolean) {
    if (enableAdjustAndRemoteConfig) {
        AdjustImei.readImei()
        AdjustOaid.readOaid()
        val remoteConfigSettings = RemoteConfigSettings.Builder()
            .setAutoUpdateModeEnabled(true)
            .build()
        UMRemoteConfig.getInstance().setConfigSettings(remoteConfigSettings)
    }

    // Umeng is pre-initialised only when a usable id is configured.
    getSdkxString("sdkX_umengId").takeIf { it.isValidValue() }?.let {
        UMConfigure.preInit(application, it, SdkX.channel)
    }
    // Skipped when sdkX_single_activity is "true" in any case.
    if (enableLifecycleCallbacks && !getSdkxString("sdkX_single_activity").toBoolean()) {
        application.registerActivityLifecycleCallbacks(ForegroundActivityTracker())
    }

    if (enableDataAgent) {
        val info = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // If APP_STORE meta-data is present, the data agent gets the raw application; otherwise it
        // gets it through ApplicationWrapper.
        val context = if (info.metaData?.getString("APP_STORE") != null) {
            application
        } else {
            ApplicationWrapper(application)
        }
        initDataAgent(context)
    }
}

internal fun initDataAgent(context: Context) {
    if (logEnabled || testEnabled) {
        YFDataAgent.setLogSwitch(true)
    }
    YFDataAgent.init(context, object : AcquInitCallBack {
        override fun onInitSuccess() {
            logInfo("YFDataAgent onInitSuccess")
            yfInitialized = true

            // Adjust ids are forwarded only if attribution has already arrived by the time init
            // succeeds.
            adjustAttribution?.apply {
                if (!adid.isNullOrEmpty()) {
                    SdkX.setUserProperty(EventEndPoint.YF, "adjust_id", adid)
                }
                if (!trackerName.isNullOrEmpty()) {
                    SdkX.setUserProperty(EventEndPoint.YF, "adjust_tracker_name", trackerName)
                }
            }
            // The flag is written before the properties are sent. Both channel properties are
            // therefore set only on the first successful init stored in these prefs.
            if (!getAdsPreferences(context).getBoolean("hasSetChannel", false)) {
                getAdsPreferences(context).edit {
                    putBoolean("hasSetChannel", true)
                }
                SdkX.setUserProperty(EventEndPoint.YF, "first_channel", SdkX.channel)
                SdkX.setUserProperty(EventEndPoint.YF, "latest_channel", SdkX.channel)
            }
            // Sent on every successful init.
            SdkX.setUserProperty(EventEndPoint.YF, "sign_hash", context.getSignatureHash())
        }

        override fun onInitFailed(errorMsg: String) {
            logError("YFDataAgent onInitFailed $errorMsg")
        }
    })
}

/**
 * testEnabled alone does not enable printing; only logEnabled or alwaysPrint does.
 */
internal fun logInfo(msg: String, alwaysPrint: Boolean = false) {
    if (logEnabled || alwaysPrint) {
        Log.i("SdkX", msg)
    }
}

internal fun logError(msg: String, alwaysPrint: Boolean = false) {
    if (logEnabled || alwaysPrint) {
        Log.e("SdkX", msg)
    }
}

internal fun getAdsPreferences(context: Context) = context.getSharedPreferences(".ads", Context.MODE_PRIVATE)

/**
 * Catches Throwable, including Errors. The fallback runs after logging, and any exception it
 * throws propagates.
 */
internal fun safeRun(fallback: () -> Unit = {}, action: () -> Unit) {
    try {
        action()
    } catch (e: Throwable) {
        e.printStackTrace()
        logInfo(e.message.toString())
        fallback()
    }
}

internal fun putSdkxString(key: String, value: String) {
    sdkxStrings[key] = value

}

internal fun notifyNetworkChanged(context: Context, connected: Boolean) {
    ContextCompat.getMainExecutor(context).execute(com.applovin.exoplayer2.b.e0_2(context, connected, 5))
}

internal  fun Context.getSignatureHash(): String {
    val signatureChars = arrayListOf<String>()
    try {
        var signatures = packageManager
            ?.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            ?.signatures
        // On API 28+, falls back to the signing certificates when the legacy list is null or
        // empty.
        if (signatures.isNullOrEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            signatures = packageManager
                ?.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                ?.signingInfo?.apkContentsSigners
        }
        // Each signer becomes a Base64 SHA digest. Base64.DEFAULT ends each entry with a newline.
        signatures?.forEach {
            MessageDigest.getInstance("SHA").apply {
                update(it.toByteArray())
            }.run {
                signatureChars.add(Base64.encodeToString(digest(), Base64.DEFAULT))
            }
        }
        // Sorting makes the result independent of signer order.
        if (signatureChars.size > 1) {
            Collections.sort(signatureChars)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Entries are space-separated. Gives "" when there are no signers or lookup fails.
    return signatureChars.joinToString(" ")
}
