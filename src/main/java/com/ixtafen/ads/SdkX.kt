/*
 * Implements SdkXComponent as a singleton that routes analytics events and user properties to
 * Umeng, Adjust, Firebase and the YF data agent, and forwards policy, feedback, ad card and
 * purchase calls to their SDKs. Events for an endpoint that is not yet ready are queued in
 * pendingEvents and replayed by markEndPointReady once that endpoint's flag is set. launchFlow is
 * the entry point: it stores currentActivity, creates FirebaseAnalytics when a google_app_id
 * resource is present, then chains the launch steps. Its completion block, or a later
 * deferredAction, starts Ads and analytics.
 */
package com.ixtafen.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.ad.card.IxtafenAdCard
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.PrivacyDialog
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.Purchase
import com.ixtafen.sdkx.SdkXComponent
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.umeng.analytics.MobclickAgent
import com.ralvodex.sdk.purchase.VerifyHelper
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

internal object SdkX : SdkXComponent {

    lateinit var app: Application
    /**
     * Holds events and user properties received before their endpoint was ready. Copy-on-write
     * means iteration in markEndPointReady works on a snapshot while other calls append.
     */
    val pendingEvents = CopyOnWriteArrayList<CacheEvent>()
    @Volatile var umengReady = false
    @Volatile var adjustReady = false
    @Volatile var adCardReady = false
    @Volatile var adsReady = false
    /**
     * Chooses between the URL-based policy flow and the PrivacyDialog flow in showPolicy,
     * showPrivatePolicy and showTerms.
     */
    @Volatile var useNewPolicyFlow = false
    @Volatile var yfEnabled = false
    /**
     * Cleared when the privacy dialog is shown, which stops the launch completion from running
     * deferredAction on the main executor.
     */
    var mainExecutorEnabled = true
    /**
     * Work held back until ads are ready: either Ads.init or the pending policy acceptance from
     * showPolicy.
     */
    var deferredAction: (() -> Unit)? = null
    /**
     * Set to the last entry of the launch sequence and reported to the launchFlow callback on
     * success.
     */
    var currentAction: LaunchAction = LaunchAction.SHOW_POLICY
    /**
     * Stays null unless launchFlow finds a valid google_app_id resource. While it is null,
     * Firebase events, user properties and remote config lookups are skipped.
     */
    var firebaseAnalytics: FirebaseAnalytics? = null
    @JvmField internal var channel = "Google Play"
    /**
     * Set only by the PrivacyDialog branch of showPolicy; tells the launch completion that
     * analytics were already started there.
     */
    internal var policyHandled = false

    /**
     * Sets the ready flag before replaying, so the replayed Umeng or Adjust calls dispatch
     * directly instead of queueing again. Only entries for this endpoint are collected, replayed
     * and removed; entries for other endpoints stay queued.
     */
    fun markEndPointReady(point: EventEndPoint) {
        when (point) {
            EventEndPoint.UMENG -> umengReady = true
            EventEndPoint.ADJUST -> adjustReady = true
            else -> {}
        }
        val cache = pendingEvents
        if (cache.isNotEmpty()) {
            val ready = cache.filterTo(ArrayList()) { it.endPoint == point }
            ready.forEach {
                if (it.isEvent) trackEvent(point, it.key, it.params)
                else setUserProperty(point, it.key, it.value!!)
            }
            pendingEvents.removeAll(ready.toSet())
        }
    }

    /**
     * Each endpoint either sends right away or, if its ready flag is unset, queues a CacheEvent
     * for markEndPointReady. Firebase never queues and is skipped while firebaseAnalytics is null.
     */
    override fun trackEvent(endPoint: EventEndPoint, key: String, params: Map<String, Any>?) {
        when (endPoint) {
            EventEndPoint.UMENG -> {
                // Uses the plain event call when params are null or empty, and the object-map
                // variant otherwise.
                if (umengReady) if (params.isNullOrEmpty()) {
                    MobclickAgent.onEvent(app, key)
                } else {
                    MobclickAgent.onEventObject(app, key, params)
                }
                else pendingEvents.add(CacheEvent(true, endPoint, key, params))
            }
            EventEndPoint.ADJUST -> {
                if (adjustReady) Adjust.trackEvent(AdjustEvent(key))
                else pendingEvents.add(CacheEvent(true, endPoint, key, params))
            }
            EventEndPoint.FIREBASE -> {
                // A null params map still logs the event with an empty Bundle; otherwise each map
                // entry becomes a Bundle key and value, and bundleOf throws
                // IllegalArgumentException for value types a Bundle cannot hold.
                firebaseAnalytics?.logEvent(
                    key,
                    if (params == null) Bundle() else bundleOf(*params.toList().toTypedArray())
                )
            }
            EventEndPoint.YF -> if (yfInitialized) YFDataAgent.trackEvents(key, params)
            else pendingEvents.add(CacheEvent(true, endPoint, key, params))
            else -> {}
        }
    }

    /**
     * User properties go only to YF and Firebase; other endpoints ignore them. YF properties wait
     * in the queue with isEvent false until YF is initialised. Firebase receives the value as its
     * toString form.
     */
    override fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
        when (endPoint) {
            EventEndPoint.YF -> {
                // first_channel is written with set-once, so later calls keep the first value;
                // every other key is overwritten.
                if (yfInitialized) if (key == "first_channel") YFDataAgent.trackUserSetOnce(mapOf(key to value))
                else YFDataAgent.trackUserSet(mapOf(key to value))
                else pendingEvents.add(CacheEvent(false, endPoint, key, null, value))
            }
            EventEndPoint.FIREBASE -> {
                firebaseAnalytics?.setUserProperty (key, value.toString())
            }
            else -> {}
        }
    }

    /**
     * The new flow opens the policy URL in whichever app handles ACTION_VIEW and does nothing if
     * none resolves. The old flow passes true to notifyNetworkChanged, where showTerms passes
     * false.
     */
    override fun showPrivatePolicy(activity: Activity) {
        if (useNewPolicyFlow) {
            Intent(Intent.ACTION_VIEW, Uri.parse(getSdkxString("sdkX_policy_url")))
                .takeIf { it.resolveActivity(activity.packageManager) != null }
                ?.let(activity::startActivity)
        } else {
            notifyNetworkChanged(activity, true)
        }
    }

    override fun showTerms(activity: Activity) {
        // Falls back to notifyNetworkChanged when no terms URL is configured, even under the new
        // flow.
        if (useNewPolicyFlow && getSdkxString("sdkX_terms_url").isValidValue()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(getSdkxString("sdkX_terms_url")))
                .takeIf { it.resolveActivity(activity.packageManager) != null }
                ?.let(activity::startActivity)
        } else {
            notifyNetworkChanged(activity, false)
        }
    }

    override fun getChannel() = channel

    /**
     * Reads Firebase Remote Config only when FirebaseAnalytics was created; otherwise it returns
     * an empty string.
     */
    override fun getOnlineParam(key: String): String {
        return firebaseAnalytics?.let {
            FirebaseRemoteConfig.getInstance().getString(key)
        }?: ""
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun showFeedback() {
        // Returns silently when the current activity is not an AppCompatActivity. getPackageInfo
        // can throw NameNotFoundException, which is declared for Java callers.
        val act = currentActivity as? AppCompatActivity ?: return
        val version = act.packageManager.getPackageInfo(act.packageName, 0).versionName
        act.runOnUiThread { IxtafenAdCard.showFeedback(act, version) }
    }

    override fun checkNetworkAvailable(activity: Activity): Boolean {
        val hasNetwork = networkConnected
        // Returns the connectivity flag at once: the error dialog is posted to the UI thread and
        // does not block the caller.
        if (!hasNetwork) activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(R.string.network_connect_error)
                .setPositiveButton(R.string.confirm, null)
                .show()
        }
        return hasNetwork
    }

    /**
     * Returns false until AdCardInitAction has set adCardReady.
     */
    override fun hasAdCard(): Boolean = adCardReady && IxtafenAdCard.hasAd(currentActivity)

    override fun showAdCard(eventParams: Map<String, Any>) {
        if (adCardReady) {
            // The runnable reads currentActivity again when it runs, so the ad shows on whichever
            // activity is current at that moment.
            currentActivity.runOnUiThread {
                IxtafenAdCard.showAd(currentActivity, eventParams)
            }
        }
    }

    /**
     * Runs the launch actions in order, and each step continues only when its callback reports
     * success. For example, actions [SHOW_POLICY, LOGIN] set currentAction to LOGIN, run
     * showPolicy then skipAction, and report (LOGIN, true). If showPolicy fails, the method
     * reports (SHOW_POLICY, false) and stops. A null list means SHOW_POLICY alone.
     */
    override fun launchFlow(
        activity: AppCompatActivity,
        actions: List<LaunchAction>?,
        callback: (action: LaunchAction?, success: Boolean) -> Unit
    ) {
        currentActivity = activity

        val sequence = actions ?: listOf(LaunchAction.SHOW_POLICY)

        // Every action except SHOW_POLICY maps to skipAction, which passes immediately.
        val actionMap: Map<LaunchAction, (AppCompatActivity, (Boolean) -> Unit) -> Unit> = mapOf(
            LaunchAction.SHOW_POLICY to ::showPolicy,
            LaunchAction.CHECK_REAL_NAME to ::skipAction,
            LaunchAction.CHECK_GAME_TIME to ::skipAction,
            LaunchAction.CHECK_PERMISSIONS to ::skipAction,
            LaunchAction.LOGIN to ::skipAction
        )
        // An empty list leaves currentAction at its previous value and goes straight to the
        // completion block.
        if (sequence.isNotEmpty())
            currentAction = sequence.last()
        // Resolves google_app_id in the package that holds this library's resources. Identifier 0
        // means the resource is absent, which leaves firebaseAnalytics null.
        safeRun(action = {
            val idRes = activity.resources
            val id = idRes.getIdentifier("google_app_id", "string", idRes.getResourcePackageName(R.string.dummy_string))
            val googleAppId = if (id == 0) "" else idRes.getString(id)
            if (googleAppId.isValidValue()) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            }
        })
        val steps: List<Pair<(AppCompatActivity, (Boolean) -> Unit) -> Unit, LaunchAction?>> =
            sequence.map { action ->
                val step = actionMap[action]!!
                step to action
            }
        // Recursive so that a step may finish asynchronously: the next index runs only from inside
        // the previous step's callback.
        fun runSequence(
            list: List<Pair<(AppCompatActivity, (Boolean) -> Unit) -> Unit, LaunchAction?>>,
            index: Int,
            activity: AppCompatActivity,
            callback: (success: LaunchAction?, complete: Boolean) -> Unit
        ) {
            // All steps passed: finish initialisation and report the last action
            if (index >= list.size) {
                // If the PrivacyDialog branch already started analytics, only Ads is started here;
                // otherwise Umeng and remote config are started now.
                if (policyHandled) {
                    if (adsReady) Ads.init(activity)
                } else {
                    initAnalytics(activity, true, true)
                }
                // If ads are not ready, Ads.init is parked in deferredAction. If they are ready,
                // any parked action runs on the main thread, unless the privacy dialog has cleared
                // mainExecutorEnabled.
                if (!adsReady) {
                    deferredAction = {
                        Ads.init(activity)
                    }
                } else if (mainExecutorEnabled) {
                    ContextCompat.getMainExecutor(activity).execute {
                        deferredAction?.invoke()
                    }
                }
                Ads.bannerAllowed = false
                // YF is initialised only after all launch steps pass, and then its queued events
                // and properties are replayed.
                if (yfEnabled) {
                    initDataAgent(activity)
                    markEndPointReady(EventEndPoint.YF)
                }
                // An unset hasTrackAutoEvents2 preference triggers a DeferredTask posted to the
                // main looper 500 ms later.
                if (getAdsPreferences(activity).getBoolean("hasTrackAutoEvents2", false).not()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        safeRun(action = DeferredTask(activity, 4)::run)
                    }, 500L)
                }
                callback(currentAction, true)
                return
            }

            val (stepFunc, action) = list[index]
            // A failure stops the chain and reports the failing action; later steps never run.
            stepFunc(activity) { success ->
                if (success) {
                    runSequence(list, index + 1, activity, callback)
                } else {
                    callback(action, false)
                }
            }
        }
        runSequence(steps, 0, activity, callback)
    }

    /**
     * The yfEnabled parameter shadows the object's field. Remote config fetches when
     * FirebaseAnalytics exists and either flag is true, with a 3600-second minimum fetch interval.
     * Umeng starts unless umengEnabled is true and yfEnabled is false: (true, true) starts it,
     * while (true, false), used before the privacy dialog, skips it.
     */
    fun initAnalytics(context: AppCompatActivity, umengEnabled: Boolean, yfEnabled: Boolean) {
        firebaseAnalytics?.takeIf { yfEnabled || umengEnabled }?.let {
            FirebaseRemoteConfig.getInstance().run {
                setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build())
                fetchAndActivate()
            }
        }
        if (yfEnabled || !umengEnabled) {
            InitUmengAction(context)()
            // Marks Umeng ready right after init so that its queued events replay.
            markEndPointReady(EventEndPoint.UMENG)
            if (adsReady) {
                Ads.init(context)
            }
        }
    }

    /**
     * Launch step that always reports success.
     */
    internal fun skipAction(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        callback(true)
    }

    /**
     * New flow: on a first launch before ads are ready, the acceptance and the callback are parked
     * in deferredAction, so the launch chain waits until that action runs; otherwise acceptance is
     * stored and the chain continues at once. Old flow: an earlier acceptance, from EwPolicySDK or
     * the isAcceptPolicy preference, starts analytics and continues; otherwise the PrivacyDialog
     * is shown and PolicyConsentListener receives the callback.
     */
    internal fun showPolicy(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        if (useNewPolicyFlow) {
            activity.run {
                val alreadyShown = getAdsPreferences(this).getBoolean("isAcceptPolicy2", false)
                if (!adsReady && !alreadyShown) {
                    deferredAction = {
                        getAdsPreferences(this).edit().putBoolean("isAcceptPolicy2", true).apply()
                        callback(true)
                    }
                } else {
                    if (!alreadyShown) getAdsPreferences(this).edit().putBoolean("isAcceptPolicy2", true).apply()
                    callback(true)
                }
            }
        } else {
            policyHandled = true
            if (EwPolicySDK.isPolicyAccepted(activity) || getAdsPreferences(activity).getBoolean("isAcceptPolicy", false)) {
                initAnalytics(activity, true, true)
                callback(true)
            } else {
                // Keeps the launch completion from running deferredAction on the main executor
                // while consent is pending.
                mainExecutorEnabled = false
                // Starts remote config, but not Umeng, before consent.
                initAnalytics(activity, true, false)
                PrivacyDialog.Builder(activity).apply {
                    setMode(2)
                    setListener(PolicyConsentListener(activity, callback))
                    // The account callback is set only when an account, or a custom account
                    // together with a custom email, is configured.
                    if (getSdkxString("sdkX_account").isValidValue() || (getSdkxString("sdkX_custom_account").isValidValue() && getSdkxString("sdkX_custom_email").isValidValue()))
                        setAccountCallback { }
                }.show()
            }
        }
    }

    /**
     * These overrides delegate to the SdkXComponent defaults.
     */
    override fun showSchoolAgeDialog(activity: Activity, startYear: Int, onSelectionConfirmed: () -> Unit) =
        super.showSchoolAgeDialog(activity, startYear, onSelectionConfirmed)

    override fun showRealNameAuthDialog(activity: Activity, onAuthResult: (Boolean, Boolean) -> Unit) =
        super.showRealNameAuthDialog(activity, onAuthResult)

    override fun checkGameTime(activity: Context, onStartTips: () -> Unit): Boolean =
        super.checkGameTime(activity, onStartTips)

    override fun isGameTime(): Boolean =
        super.isGameTime()

    override fun exit(activity: Activity, onExit: () -> Unit) =
        super.exit(activity, onExit)

    /**
     * Lowercasing with Locale.ROOT keeps the type string independent of the device locale, so a
     * value like INAPP becomes inapp even under a Turkish locale.
     */
    override fun verifyPurchase(purchase: Purchase) {
        VerifyHelper.getInstance().verifyPurchase(
            purchase.type.toString().lowercase(Locale.ROOT),
            purchase.skuId,
            purchase.price,
            purchase.priceMicros,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseToken,
            purchase.purchaseTime,
            null
        )
    }
}
