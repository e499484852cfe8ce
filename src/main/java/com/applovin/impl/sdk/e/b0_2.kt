/*
 * Wraps one of thirty deferred actions as a Runnable, chosen by the tag a, with the untyped fields
 * b and c cast to the types that branch needs. Tags 0 to 16 forward b and c, in that order, to
 * static helpers. Tags 17 onward do the work inline: ad card selection after a pause, a banner
 * reload, app version handling, delivery of loaded config parameters, feedback list and view
 * updates, removal of a registry key, and billing acknowledgement and connection results. A
 * mismatch between a tag and its field types shows up only when run executes, as a
 * ClassCastException.
 */
package com.applovin.impl.sdk.e

import adcard.AdCardDialog
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.callset.CallSet
import com.android.billingclient.api.BillingResult
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.mediation.adapters.NimbusMediationAdapter
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinPostbackListener
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.chartboost.sdk.impl.c5_2
import com.ixtafen.ad.card.info.AdInfo
import com.ixtafen.ad.card.listener.OnNativeAdCardListener
import com.ixtafen.ads.BannerAd
import com.ixtafen.ads.BannerRetryListener
import com.ixtafen.ads.getSdkxString
import com.ixtafen.android.feedback.R
import com.ixtafen.config.platform.IxtafenPlatform
import com.ixtafen.config.platform.CustomPlatform
import com.ixtafen.config.platform.UmengPlatform
import com.ixtafen.feedback.internal.FeedbackPageManager
import com.ixtafen.feedback.internal.FeedbackState
import com.ixtafen.feedback.internal.ItemView
import com.ixtafen.feedback.view.FeedbackAnimView
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.google.GoogleBillingHandler
import kotlin.jvm.internal.Ref
import app.lifecycle.Registry
import versioning.AppVersionHandler
import configlistener.ConfigListener

/** Runnable that runs one of several actions, chosen by [a]. */
class b0_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int): Runnable {

    override fun run() {
        when (a) {
            0 -> q_2.a(b as q_2, c as Runnable)
            1 -> com.applovin.impl.sdk.j_2.i(b as com.applovin.impl.sdk.j_2, c as View)
            2 -> com.applovin.impl.sdk.m_2.a(b as com.applovin.impl.sdk.m_2, c as String)
            3 -> com.applovin.impl.sdk.m_2.b(b as com.applovin.impl.sdk.m_2, c as Activity)
            4 -> com.applovin.impl.sdk.nativeAd.e_2.a(
                b as com.applovin.impl.sdk.nativeAd.e_2,
                c as AppLovinNativeAdImpl
            )
            5 -> com.applovin.impl.sdk.u_2.a(b as com.applovin.impl.sdk.u_2, c as Long)
            6 -> com.applovin.impl.sdk.utils.f_2.a(b as com.applovin.impl.sdk.utils.f_2, c as Runnable)
            7 -> com.applovin.impl.sdk.utils.m_2.D(b as AppLovinAdVideoPlaybackListener, c as AppLovinAd)
            // Tags 8 and 16 allow c to be null and pass it on as is, while the other forwarding
            // tags cast c to non-null types and throw on null.
            8 -> com.applovin.impl.sdk.utils.m_2.H(b as AppLovinNativeAdEventListener, c as AppLovinNativeAd?)
            9 -> com.applovin.impl.sdk.utils.m_2.j(b as AppLovinAdClickListener, c as AppLovinAd)
            10 -> com.applovin.impl.sdk.utils.m_2.B(b as AppLovinAdDisplayListener, c as String)
            11 -> com.applovin.impl.sdk.utils.m_2.N(b as AppLovinPostbackListener, c as String)
            12 -> com.applovin.impl.sdk.utils.m_2.Q(b as AppLovinNativeAdLoadListener, c as AppLovinError)
            13 -> com.applovin.impl.sdk.utils.u_2.a(b as Context, c as String)
            14 -> AppLovinAdapterAdViewListener.a(b as AppLovinAdapterAdViewListener, c as AppLovinAd)
            15 -> NimbusMediationAdapter.NimbusAdapterAdViewListener.a(
                b as NimbusMediationAdapter.NimbusAdapterAdViewListener,
                c as AppLovinAd
            )
            16 -> c5_2.a(b as StartCallback, c as StartError?)
            17 -> {
                // These bare casts throw on a wrong type and otherwise smart-cast b and c, so the
                // lines below can use them with their cast types.
                b as AdCardDialog.PageCallback
                c as AdInfo
                try {
                    // Blocks whichever thread runs this Runnable for 300 ms; if the sleep is
                    // interrupted, the trace is printed and onAdSelect is never called.
                    Thread.sleep(300L)
                    val listener: OnNativeAdCardListener? = b.outer.listener
                    // A null listener means the selection is dropped silently.
                    listener?.onAdSelect(c)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            18 -> {
                b as BannerAd
                c as BannerRetryListener
                b.load()
                // pendingRetry is cleared only after load returns, so it stays set if load throws.
                c.pendingRetry = null
            }

            19 -> {
                b as AppCompatActivity
                c as Ref.ObjectRef<String>
                // The string is read from the ObjectRef when run executes, not when the Runnable
                // was built, so any later write to c.element is picked up.
                AppVersionHandler.handle(
                    b,
                    c.element,
                    getSdkxString("sdkX_ixtafen_app_id")
                )
            }

            20 -> {
                b as CustomPlatform
                c as CallSet<ConfigListener>
                // Tags 20 to 22 differ only in which platform type receives the loaded parameters.
                b.onParamsLoaded(c)
            }

            21 -> {
                b as IxtafenPlatform
                c as CallSet<ConfigListener>
                b.onParamsLoaded(c)
            }

            22 -> {
                b as UmengPlatform
                c as CallSet<ConfigListener>
                b.onParamsLoaded(c)
            }

            23 -> {
                b as FeedbackPageManager
                c as List<*>
                // The shared singleton list is replaced in place, so every holder of that list
                // object sees the new items; a cancelled manager still gets its items replaced but
                // skips the page refresh.
                val items = FeedbackState.SingletonHolder.INSTANCE.items as MutableList<Any?>
                items.clear()
                items.addAll(c)
                if (!b.cancelled) {
                    // With no current page, the refresh is skipped.
                    b.currentPage?.refresh()
                }
            }

            24 -> {
                b as FeedbackAnimView
                c as Context
                b.stopAnimation()
                // The animation stops before the failure toast appears.
                Toast.makeText(c, R.string.feedback_submit_failed, Toast.LENGTH_SHORT).show()
            }

            25 -> {
                b as Button
                c as FeedbackAnimView
                b.visibility = View.VISIBLE
                // INVISIBLE keeps the animation view's space in the layout, so showing the button
                // does not shift its neighbours.
                c.visibility = View.INVISIBLE
            }

            26 -> {
                b as ViewGroup
                c as ItemView<*>
                // A landscape start page stands in a scroll view, which is what the container holds.
                val view = c.createView()
                // The view itself is removed when b is its direct parent; otherwise its parent is
                // removed, and that parent must be a View.
                b.removeView(if (view.parent == b) view else view.parent as View)
            }

            27 -> {
                b as String
                c as () -> Unit
                (Registry.keyList as ArrayList<String>).remove(b)
                c.invoke()
            }

            28 -> {
                b as GoogleBillingHandler.AcknowledgeCallback
                c as BillingResult
                // One result is built and delivered with the same purchase, first to the per-call
                // listener and then to the handler-wide listener.
                val result: BillingEasyResult = b.outer.buildResult(c)
                b.listener.onAcknowledge(result, b.purchase)
                b.outer.mBillingEasyListener.onAcknowledge(result, b.purchase)
            }

            else -> {
                b as GoogleBillingHandler.ConnectionCallback
                c as BillingResult
                // The connecting flag is cleared first, so it is false even if buildResult or a
                // listener throws.
                b.outer.isClientConnecting = false
                val result: BillingEasyResult = b.outer.buildResult(c)
                // isClientReady mirrors result.isSuccess, so a failed reconnect sets it back to
                // false even if it was true before.
                if (result.isSuccess) {
                    b.outer.isClientReady = true
                } else {
                    b.outer.isClientReady = false
                }
                // The per-call listener hears the result before the handler-wide listener, and
                // both see isClientReady already updated.
                b.listener.onConnection(result)
                b.outer.mBillingEasyListener.onConnection(result)
            }
        }
    }
}
