/*
 * Packs a target object, a boolean flag and a mode into one Runnable, so deferred work can be
 * posted as a single value. The mode chooses what run does. Most modes forward the flag to a
 * method on the target. Mode 5 treats the target as a Context, then builds and shows a full-screen
 * policy dialog, using the flag to pick the policy type. Two constructors take target and flag in
 * either order and fill the same three fields.
 */
package com.applovin.exoplayer2.b

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.ixtafen.ads.DismissDialogListener
import com.ixtafen.ads.R
import com.ixtafen.ads.SdkX
import com.ixtafen.ads.getSdkxString
import com.ixtafen.ads.isValidValue
import com.ixtafen.ads.logInfo
import com.ixtafen.ads.region
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.EwPolicySDK.PolicyAccount
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView

/**
 * Shared runnable: [a] selects the target, [c] and [b] are the values handed on to it.
 */
class e0_2 : Runnable {
    /**
     * Mode read by run; any value not listed falls through to the VastVideoAdPlayerView route.
     */
    @JvmField
    val a: Int

    /**
     * Target of the call. The type it must have depends on the mode, and a mismatch throws
     * ClassCastException in run.
     */
    @JvmField
    val c: Any?

    @JvmField
    val b: Boolean

    constructor(target: Any?, focus: Boolean, mode: Int) {
        a = mode
        c = target
        b = focus
    }

    override fun run() {
        when (a) {
            // Modes 0 and 1 pass the target before the flag; modes 2 to 4 pass the flag first.
            0 -> g_2.a_2.c(c as g_2.a_2, b)
            1 -> com.applovin.impl.sdk.a.g_2.w(c as com.applovin.impl.sdk.a.g_2, b)
            2 -> Banner.a(b, c as Banner)
            3 -> Interstitial.a(b, c as Interstitial)
            4 -> Rewarded.a(b, c as Rewarded)
            5 -> {
                // Shows the policy page in a full-screen dialog with a close button
                val context = c as Context
                val outer = FrameLayout(context)
                val isZhibo = SdkX.channel == "zhibo"
                // On the zhibo channel, the app's own ZhiboFullScreenDialog style is looked up.
                // getIdentifier returns 0 when no such resource exists, and takeIf then falls back
                // to the SDK style. Only the AppCompatDialog branch uses styleId.
                val styleId = if (isZhibo) context.resources.getIdentifier("ZhiboFullScreenDialog", "style", context.packageName).takeIf { it != 0 } ?: R.style.SdkX_FullScreenDialog
                else R.style.SdkX_FullScreenDialog
                val dialog = if (isZhibo) {
                    AppCompatDialog(context, styleId).apply {
                        setContentView(outer)
                    }
                } else {
                    AlertDialog.Builder(context, R.style.SdkX_FullScreenDialog).setView(outer).create()
                }
                val view = WebView(context)
                val policy = EwPolicySDK.newPolicyBuilder(context)
                // The flag selects policy type 1 when true and 2 when false.
                policy.policyType = if (b) 1 else 2
                // The channel counts as Google Play when it equals "Google Play", "huawei" or the
                // current region value.
                val isGooglePlay = listOf("Google Play", "huawei", region).contains(SdkX.channel)
                // The account is chosen in order: an explicit sdkX_account name; then a custom
                // account with its email, when both are valid; then a channel default with a log
                // line. valueOf throws IllegalArgumentException if the explicit name is not a
                // PolicyAccount constant.
                if (getSdkxString("sdkX_account").isValidValue()) {
                    policy.setAccount(PolicyAccount.valueOf(getSdkxString("sdkX_account")))
                } else {
                    val customAccount = getSdkxString("sdkX_custom_account")
                    if (customAccount.isValidValue() && getSdkxString("sdkX_custom_email").isValidValue()) {
                        policy.setAccount(if (isGooglePlay) PolicyAccount.GP_IXTAFEN else PolicyAccount.MAINLAND_CHINA)
                        policy.setCustomAccount(customAccount, getSdkxString("sdkX_custom_email"), !isGooglePlay)
                    } else {
                        policy.setAccount(if (isGooglePlay) PolicyAccount.GP_IXTAFEN else PolicyAccount.MAINLAND_CHINA)
                        logInfo("policy account not set, default value used")
                    }
                }
                view.loadDataWithBaseURL(null, policy.buildHtml(), "text/html; charset=utf-8", "utf-8", null)
                // -1 is MATCH_PARENT on both axes, so the WebView fills the frame; the close
                // button below uses -2, WRAP_CONTENT.
                outer.addView(view, FrameLayout.LayoutParams(-1, -1))
                ImageButton(context).apply {
                    setBackgroundResource(R.drawable.sdkx_close)
                    setOnClickListener(DismissDialogListener(dialog))
                    outer.addView(this, FrameLayout.LayoutParams(-2, -2).apply {
                        // 0x35 is Gravity.TOP | Gravity.RIGHT, which pins the button to the
                        // top-right corner. Both margins are 16dp converted to pixels, e.g. 32 px
                        // at density 2.0.
                        gravity = 0x35
                        rightMargin = (context.resources.displayMetrics.density * 16).toInt()
                        topMargin = rightMargin
                    })
                }
                // Shown only after the WebView and the close button are attached to the frame.
                dialog.show()
            }
            6 -> VideoPlayerView.k(c as VideoPlayerView, b)
            else -> VastVideoAdPlayerView.c(c as VastVideoAdPlayerView, b)
        }
    }

    /**
     * Flag-first form; it sets the same state as the target-first constructor.
     */
    constructor(focus: Boolean, target: Any?, mode: Int) {
        a = mode
        b = focus
        c = target
    }
}
