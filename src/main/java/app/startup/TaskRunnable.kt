/*
 * Defers one call inside a Runnable: target carries the lambda or object to act on, and kind picks
 * the cast and call that run applies to it. Kind 0 runs target as a no-argument lambda, which is
 * the form MainThreadHandler.runOnMainThread posts. Other kinds forward to app dialogs and views
 * or to library classes. Because one class serves every case, each caller must pair a kind with a
 * target of the matching type.
 */
package app.startup

import android.webkit.WebView
import android.widget.TextView
import com.ixtafen.tj.logicpic.R
import com.ixtafen.tj.logicpic.dialog.IndexStaminaDialog
import com.ixtafen.tj.logicpic.ui.FrameAnimationView
import com.fineboost.sdk.dataacqu.data.DataHandle
import com.fineboost.sdk.dataacqu.utils.TimeUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.testSuite.a_2
import com.ironsource.mediationsdk.testSuite.e.b_2
import com.ironsource.sdk.controller.h_2
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner
import com.smaato.sdk.core.locationaware.LocationAwareGdprImpl
import com.smaato.sdk.core.locationaware.LocationAwareLgpdImpl
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver
import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.core.util.appbackground.AppBackgroundAwareScheduler
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader
import com.smaato.sdk.interstitial.view.InterstitialAdActivity
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader
import com.smaato.sdk.rewarded.viewmodel.RewardedAdViewModel
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor
import java.util.concurrent.CountDownLatch

/**
 * target is untyped, so a kind paired with the wrong target type only shows up when run executes,
 * as a cast failure.
 */
class TaskRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Fails unless target is a function that takes no arguments.
            0 -> (target as () -> Unit).invoke()
            // Looks up the title view in the dialog's layout and changes its visibility;
            // findViewById must return a TextView here, or this line throws.
            1 -> (target as IndexStaminaDialog).findViewById<TextView>(R.id.tvTitle).visibility = 8
            // Safe call, so when the view has no animation listener nothing happens.
            2 -> (target as FrameAnimationView).animationListener?.onEnd()
            // This kind and the others that cast to a nullable type pass target, even when null,
            // straight to a static method of the named class; null is not rejected here.
            3 -> DataHandle.b(target as DataHandle?)
            4 -> TimeUtils.a(target as TimeUtils?)
            5 -> WorkInitializer.b(target as WorkInitializer?)
            // A non-null cast, as for kinds 15, 16, 22, 23, 26 and 27, so a null target fails
            // before the call is made.
            6 -> (target as FirebaseInstallations).a(false)
            7 -> IronSourceThreadManager.c(target as CountDownLatch?)
            8 -> LevelPlayNativeAd.d(target as LevelPlayNativeAd?)
            9 -> a_2.b(target as a_2?)
            10 -> b_2.b(target as b_2?)
            // Kind 11 expects an h_2 target even though the method belongs to b_2.
            11 -> b_2.d(target as h_2?)
            12 -> b_2.b.b(target as b_2.b?)
            13 -> AppBackgroundAwareHandler.b(target as AppBackgroundAwareHandler?)
            14 -> ProcessLifecycleOwner.a(target as ProcessLifecycleOwner?)
            15 -> (target as LocationAwareGdprImpl).checkConsentCountry()
            16 -> (target as LocationAwareLgpdImpl).checkConsentCountry()
            17 -> SmaatoSdkRepository.g(target as Consumer<Any?>?)
            18 -> ViewVisibilityObserver.c(target as ViewVisibilityObserver?)
            19 -> OMWebViewViewabilityTracker.b(target as WebView?)
            20 -> OMWebViewViewabilityTracker.a(target as OMWebViewViewabilityTracker?)
            21 -> AppBackgroundAwareScheduler.a(target as AppBackgroundAwareScheduler?)
            22 -> (target as InterstitialCsmAdLoader).loadAd()
            23 -> (target as InterstitialAdActivity).finish()
            // Reaches the enclosing activity through the inner object's this$0 field, then hands
            // its close button and g5.a_2.s to Objects.onNotNull.
            24 -> Objects.onNotNull((target as InterstitialAdActivity.a).`this$0`.closeButton, g5.a_2.s)
            25 -> (target as InterstitialAdActivity.b).`this$0`.onCloseClicked()
            26 -> (target as NativeAdViewModel).launchPrivacyUrl()
            27 -> (target as RewardedCsmAdLoader).loadAd()
            28 -> (target as RewardedAdViewModel.a).`this$0`.rewardedAdDelegate.showAd()
            else -> (target as MraidInteractor).handleVisibilityParamsCheck()
        }
    }

}
