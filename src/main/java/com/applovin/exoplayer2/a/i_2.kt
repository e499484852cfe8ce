/*
 * Adapts one object to several callback interfaces, so that a target call and its captured
 * arguments travel as one value. Fields b, c and d hold the captured arguments. Each callback
 * casts them to the types its target expects and forwards them, along with its own argument, to a
 * static method. Only callbacks with more than one target read the selector a. A field whose
 * runtime type does not match the chosen route throws ClassCastException at the cast. The card
 * click route in com.applovin.impl.a.a.b_2 also reads b, c and d directly, as dialog, context and
 * config.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import com.applovin.exoplayer2.h.ad
import com.applovin.exoplayer2.j.h_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.impl.sdk.n_2
import com.ixtafen.ad.card.adapter.CardPagerAdapter
import com.ixtafen.config.platform.FirebasePlatform
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.smaato.sdk.core.log.Logger
import com.smaato.sdk.core.util.Either
import com.smaato.sdk.video.ad.VideoAdViewFactory
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder
import com.smaato.sdk.video.vast.model.VastScenario
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerCreator
import net.pubnative.lite.sdk.banner.presenter.VastAdPresenter
import net.pubnative.lite.sdk.contentinfo.AdFeedbackFormHelper
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView
import net.pubnative.lite.sdk.models.NativeAd
import net.pubnative.lite.sdk.utils.URLValidator
import app.callset.CallSet
import configlistener.ConfigListener

/**
 * Shared callback: [a] selects the target, [b], [c] and [d] are the values handed on to it.
 */
class i_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val a: Int
) : p_2.a_2<Any?>, com.applovin.impl.mediation.debugger.ui.d.d_2.a_2, CardPagerAdapter.LoadCallback, OnSuccessListener<Any?>, SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>, NonNullConsumer<Any?>, URLValidator.URLValidatorListener {

    /**
     * The success value is ignored. The remote config is activated, and once activation succeeds
     * the platform and the listener set go to a new a_2 built with selector 12.
     */
    override fun onSuccess(o: Any?) {
        val firebaseRemoteConfig = b as FirebaseRemoteConfig
        val config = c as FirebasePlatform
        @Suppress("UNCHECKED_CAST")
        val listener = d as CallSet<ConfigListener>
        firebaseRemoteConfig.activate().addOnSuccessListener(com.amazon.aps.ads.a_2(config, listener, 12))
    }

    /**
     * As a Continuation, passes the config, the two captured tasks and the completed task to
     * FirebaseRemoteConfig.g, and returns what it returns.
     */
    override fun then(task: Task<Any?>) = FirebaseRemoteConfig.g(b as FirebaseRemoteConfig, c as Task<*>, d as Task<*>, task)

    /**
     * Runs as the guarded critical section; its value is whatever DefaultScheduler.b returns.
     */
    override fun execute() = DefaultScheduler.b(b as DefaultScheduler, c as TransportContext, d as EventInternal)

    /**
     * Selector 7 goes to the video ad view factory, 8 to the VAST tree builder, and any other
     * value to the player creator. Route 8 expects a consumer in c and a logger in d; the default
     * route expects them the other way round.
     */
    override fun accept(o: Any?) {
        when (a) {
            7 -> VideoAdViewFactory.a(b as VideoAdViewFactory, c as VideoAdViewFactory.VideoPlayerListener, d as VastScenario, o as Either<*, *>)
            8 -> VastTreeBuilder.b(b as VastTreeBuilder, c as NonNullConsumer<*>, d as Logger, o as ParseResult)
            else -> VastVideoPlayerCreator.a(b as VastVideoPlayerCreator, c as Logger, d as NonNullConsumer<*>, o as Either<*, *>)
        }
    }

    /**
     * Ignores a and always forwards to a_2.O, with the callback argument cast to b_2 of this
     * package.
     */
    override fun invoke(o: Any?) {
        a_2.O(b as b_2.a_2, c as ad, d as h_2, o as b_2)
    }

    /**
     * The validation flag z is passed on unchanged. Route 10 and the default route need an
     * AdFeedbackFormHelper in c, route 11 needs an Activity there, and all three need a String in
     * d.
     */
    override fun isValidURL(z: Boolean) {
        when (a) {
            10 -> VastAdPresenter.a(b as VastAdPresenter, c as AdFeedbackFormHelper, d as String, z)
            11 -> AdFeedbackView.b(b as AdFeedbackView, c as Activity, d as String, z)
            else -> NativeAd.a(b as NativeAd, c as AdFeedbackFormHelper, d as String, z)
        }
    }

    /**
     * Selector 1 calls c_2.d with an n_2 and a debugger object; any other value calls d_2.a with a
     * list and an n_2. Both append the clicked item and cell.
     */
    override fun onClick(item: com.applovin.impl.mediation.debugger.ui.d.a_2, cell: com.applovin.impl.mediation.debugger.ui.d.c_2) {
        when (a) {
            1 -> com.applovin.impl.mediation.debugger.ui.a.c_2.d(b as com.applovin.impl.mediation.debugger.ui.a.c_2, c as n_2, d as com.applovin.impl.mediation.debugger.b.a.a_2, item, cell)
            else -> com.applovin.impl.mediation.debugger.ui.a.d_2.a(b as com.applovin.impl.mediation.debugger.ui.a.d_2, c as List<*>, d as n_2, item, cell)
        }
    }
}
