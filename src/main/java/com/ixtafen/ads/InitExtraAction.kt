/*
 * Starts Adjust and registers Adjust and Umeng activity lifecycle callbacks when their ids are
 * configured, marks the Adjust endpoint ready in SdkX, then initialises the ad card SDK and
 * VerifyHelper. All work happens in a local extension function called once on the Application. The
 * last two inits each run through safeRun.
 */
package com.ixtafen.ads

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.ixtafen.sdkx.EventEndPoint
import com.umeng.analytics.MobclickAgent

internal class InitExtraAction(private val context: Application): () -> Unit {
    override fun invoke() {
        fun Context.initExtra() {
            if (getSdkxString("sdkX_adjustId").isValidValue()) {
                // Test mode selects the Adjust sandbox environment, otherwise production. The
                // default tracker is set only when a valid tracker id is configured.
                AdjustConfig(
                    this,
                    getSdkxString("sdkX_adjustId"),
                    if (testEnabled) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION,
                ).apply {
                    if (testEnabled || logEnabled) {
                        setLogLevel(LogLevel.VERBOSE)
                    }
                    getSdkxString("sdkX_adjustTracker").takeIf { it.isValidValue() }?.let {
                        setDefaultTracker(it)
                    }
                }.also {
                    it.setOnAttributionChangedListener { }
                }.let(Adjust::onCreate)
            }
            (applicationContext as Application).run {
                if (getSdkxString("sdkX_adjustId").isValidValue()) {
                    registerActivityLifecycleCallbacks(AdjustActivityCallbacks())
                }
                if (getSdkxString("sdkX_umengId").isValidValue()) {
                    registerActivityLifecycleCallbacks(UmengActivityCallbacks())
                }
            }
            if (this is AppCompatActivity && lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (getSdkxString("sdkX_adjustId").isValidValue()) {
                    Adjust.onResume()
                }
                if (getSdkxString("sdkX_umengId").isValidValue()) {
                    MobclickAgent.onResume(this)
                }
            }
            // Runs whether or not an Adjust id is set, replaying any queued Adjust events.
            SdkX.markEndPointReady(EventEndPoint.ADJUST)

            context.run {
                // The ad card SDK starts only with a valid app id, and that id is passed on as its
                // run id.
                getSdkxString("sdkX_ixtafen_app_id").takeIf { it.isValidValue() }?.let {
                    safeRun(action = AdCardInitAction(context, it))
                }
                safeRun(action = VerifyHelperInitAction(context))
            }
        }

        context.initExtra()

    }
}
