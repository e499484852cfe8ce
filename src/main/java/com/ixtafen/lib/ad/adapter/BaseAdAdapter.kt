/*
 * Keeps the shared bookkeeping for ad loading and showing, on top of which the concrete ad calls
 * (the has*, show*2 and isAdTypeSupported checks) run. loadAd marks a type as pending, keeps its
 * optional LoadCallback and arms a timeout message on the main-thread handler. Each path then ends
 * in InnerOnAdListener.finishLoad: a load event, a load failure or the timeout. Failures, closes
 * and show failures for video, interstitial and interstitial_video go through reloadAdIfNeeded,
 * which retries with growing delays tracked in Registry. Show calls record a SceneAd so that later
 * events can find the scene info and the per-show listener.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import config.AnalyticsConfig
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.anno.AdType
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.log.IxtafenLog
import callback.AdListener2 as AdListener
import callback.LoadCallback
import app.lifecycle.ActivityTracker
import app.lifecycle.Registry
import app.lifecycle.SceneAd
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAdAdapter : AdAdapter<AdInfo>, AdOperations {

    /**
     * Receives the ad events, records which types are loaded and forwards each event to the scene
     * callback and to the listeners.
     */
    val innerListener = InnerOnAdListener()
    val listeners = CopyOnWriteArrayList<AdListener<AdInfo>>()
    /**
     * Types whose load is in flight; while a type is here, loadAd answers false at once instead of
     * starting again.
     */
    val pendingTypes = mutableListOf<String>()
    /**
     * One callback slot per ad type; a newer loadAd call for the same type replaces the earlier
     * callback.
     */
    val callbacks = mutableMapOf<String, LoadCallback>()

    /**
     * Read by isInit and required by reloadAdIfNeeded; this class never sets it to true itself.
     */
    var enabled = AtomicBoolean(false)

    override fun isInit(): Boolean = enabled.get()

    /**
     * Set by onCreate; until then reloadAdIfNeeded does nothing.
     */
    var created = AtomicBoolean(false)

    /**
     * Bound to the main looper, so the 1001 timeout messages are handled on the main thread by
     * MessageHandler.
     */
    val handler = Handler(Looper.getMainLooper(), MessageHandler())

    companion object {}

    override fun hideNative(context: Context, sceneInfo: SceneInfo) {
        hideNative2(context, sceneInfo)
    }

    /**
     * Needs both the ad check and a load event seen by innerListener; when not ready it also
     * queues a reload as a side effect.
     */
    fun isInterstitialReady(context: Context): Boolean {
        val ready = hasInterstitialAd(context) && innerListener.isAdLoaded("interstitial")
        if (!ready)
            reloadAdIfNeeded("interstitial")
        return ready
    }

    override fun hasInterstitialVideo(context: Context): Boolean {
        val ready = hasInterstitial(context) && innerListener.isAdLoaded("interstitial_video")
        if (!ready)
            reloadAdIfNeeded("interstitial_video")
        return ready
    }

    /**
     * Each known type maps to itself and any other string passes through unchanged, so the timeout
     * message object equals the ad type.
     */
    fun normalizeAdType(adType: String): String {
        return when (adType) {
            "banner" -> "banner"
            "splash" -> "splash"
            "video" -> "video"
            "interstitial_video" -> "interstitial_video"
            "interstitial" -> "interstitial"
            "native" -> "native"
            else -> adType
        }
    }

    /**
     * Makes per-activity scene keys; a null suffix is written as text, so joinKey("banner", null)
     * gives "banner_null".
     */
    fun joinKey(prefix: String, suffix: String?): String = "${prefix}_$suffix"

    /**
     * Retries loading only for video, interstitial_video and interstitial, and only when the type
     * is configured, enabled is set and onCreate has run.
     */
    fun reloadAdIfNeeded(adType: String) {
        val ad = createConfig().entries[adType]
        if (ad == null || !enabled.get()) return
        if (!created.get()) return
        when (adType) {
            "video", "interstitial_video", "interstitial" -> {}
            else -> return
        }

        // Loads through the home activity; if there is none when the runnable fires, the attempt
        // is dropped, although the count was already raised.
        val runnable: () -> Unit = {
            ActivityTracker.getHomeActivity()?.also {
                loadAd(it, adType, null)
            }
        }

        val manager = AnalyticsConfig.context.getSystemService("connectivity") as? ConnectivityManager
        val activeNetworkInfo = manager?.activeNetworkInfo
        // With no usable network the retry is skipped and the count is left as it is, so it does
        // not add to the backoff.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable) {
            IxtafenLog.logAdError("【加载队列】:网络异常!")
            return
        }
        // keyList holds only types waiting out a delay; this stops a second delayed retry from
        // stacking on one already scheduled.
        if (Registry.keyList.contains(adType)) {
            IxtafenLog.logAdInfo("【加载队列】$adType,广告已在加载中!")
            return
        }
        val entry = Registry.registryMap.getOrPut(adType) { Registry.Entry() }

        // The count is read before it is raised, so count 0 loads at once, count 1 waits 1 s,
        // count 5 waits 30 s and count 12 waits 5 minutes.
        val count = entry.count
        val delay = when {
            //首次不延迟
            count == 0 -> 0L
            //第1次 1秒后加载
            count < 2 -> 1 * 1000L
            //第2次 3秒后加载
            count < 3 -> 3 * 1000L
            //第3次 5秒后加载
            count < 4 -> 5 * 1000L
            //第4,5次 30秒后加载
            count < 6 -> 30 * 1000L
            //第6,7次 30秒后加载
            count < 8 -> 30 * 1000L
            //第8,9次 2分钟后加载
            count < 10 -> 2 * 60 * 1000L
            //第10-14次 5分钟后加载
            count < 15 -> 5 * 60 * 1000L
            //第15-19次 10分钟后加载
            count < 20 -> 10 * 60 * 1000L
            //其余 30分钟后加载
            else -> 30 * 60 * 1000L
        }
        if (count == 0) {
            IxtafenLog.logAdInfo("【加载队列】$adType,广告加载中!")
        } else {
            IxtafenLog.logAdInfo("【加载队列】$adType,广告重试加载中：重试次数=${entry.count},等待时间=$delay")
        }

        // An immediate load does not enter keyList; repeated calls are then held back by
        // pendingTypes inside loadAd.
        if (delay == 0L) {
            entry.count++
            runnable()
        } else {
            Registry.keyList.add(adType)
            entry.count++
            ActivityTracker.handler.postDelayed({
                // The type leaves keyList before the load runs, so a failure from that load can
                // schedule the next retry.
                Registry.keyList.remove(adType)
                runnable()
            }, delay)
        }
    }

    /**
     * Any pending timeout for the type is cancelled first, so only the newest request's timer can
     * fire.
     */
    override fun loadAd(context: Context, adType: String, loadCallback: LoadCallback?) {
        handler.removeMessages(1001, normalizeAdType(adType))
        val hasAdType = when (adType) {
            "banner" -> isBannerSupported(context)
            "splash" -> hasSplash(context)
            "video" -> hasVideo(context)
            "interstitial_video" -> hasInterstitial(context)
            "interstitial" -> hasInterstitialAd(context)
            else -> false
        }

        // An ad that is already available or already loaded is reported as a success without
        // starting a new load.
        if (hasAdType || innerListener.isAdLoaded(adType)) {
            loadCallback?.onResult(true)
            return
        }
        if (pendingTypes.contains(adType)) {
            loadCallback?.onResult(false)
            return
        }

        // A call without a callback clears any earlier one, so the earlier caller gets no result.
        if (loadCallback != null) {
            callbacks[adType] = loadCallback
        } else {
            callbacks.remove(adType)
        }
        if (!isAdTypeSupported(context, adType)) {
            loadCallback?.onResult(false)
            return
        }

        pendingTypes.add(adType)

        // 1001: load timeout message
        handler.sendMessageDelayed(Message().apply {
            what = 1001
            target = handler
            obj = normalizeAdType(adType)
        }, IxtafenAd.adConfig.timeoutSeconds * 1000L)
    }

    /**
     * Marks the adapter as created and starts the first loads for the three retryable types; each
     * load is still gated by config, enabled and network.
     */
    override fun onCreate(activity: Activity?) {
        created.set(true)

        if (createConfig().entries.isEmpty()) {
            IxtafenLog.e("警告！没有配置任何广告位！")
        }

        reloadAdIfNeeded("video")
        reloadAdIfNeeded("interstitial")
        reloadAdIfNeeded("interstitial_video")
    }

    override fun addAdListener(listener: AdListener<AdInfo>) {
        listeners.add(listener)
    }

    override fun removeAdListener(listener: AdListener<AdInfo>) {
        listeners.remove(listener)
    }

    override fun hasBanner(context: Context): Boolean {
        return isBannerSupported(context)
    }

    override fun showBanner(
        context: Context,
        container: ViewGroup,
        sceneInfo: SceneInfo
    ): Boolean {
        // With no current activity nothing is shown. The banner scene is keyed per activity, so
        // each activity can hold its own banner.
        val activity = ActivityTracker.getNowActivity() ?: return false
        if (hasBanner(context)) {
            val key = joinKey("banner", ActivityTracker.getActivityKey(activity))
            SceneAd.create(key, sceneInfo, null).container = container
            return showBanner2(context, container, sceneInfo)
        }
        return false
    }

    /**
     * The container saved in showBanner is handed to hideBanner2, then the scene entry is dropped.
     */
    override fun hideBanner(context: Context, sceneInfo: SceneInfo) {
        val activity = ActivityTracker.getNowActivity() ?: return
        val key = joinKey("banner", ActivityTracker.getActivityKey(activity))
        SceneAd.get(key)?.also {
            hideBanner2(context, it.container)
        }
        SceneAd.remove(key)
    }

    fun isSplashReady(context: Context): Boolean {
        return hasSplash(context)
    }

    override fun showSplash(
        context: Context,
        viewGroup: ViewGroup,
        sceneInfo: SceneInfo,
        listener: AdListener<AdInfo>?
    ): Boolean {
        // The splash scene is recorded before showing, so events raised during the show can find
        // it. It is removed again when the show call returns false.
        val activity = ActivityTracker.getNowActivity() ?: return false

        if (isSplashReady(context)) {
            val key = joinKey("splash", ActivityTracker.getActivityKey(activity))
            SceneAd.create(key, sceneInfo, listener).container = viewGroup
            val show = showSplash(context, viewGroup, sceneInfo)
            if (!show) {
                SceneAd.remove(key)
            }
            return show
        }
        return false
    }

    fun isVideoReady(context: Context): Boolean {
        val ready = hasVideo(context) && innerListener.isAdLoaded("video")
        if (!ready)
            reloadAdIfNeeded("video")
        return ready
    }

    /**
     * Video and interstitial scenes use the plain type as key, so one scene is kept per type. The
     * close or show-fail events remove it later.
     */
    override fun showVideo(
        context: Context,
        sceneInfo: SceneInfo,
        listener: AdListener<AdInfo>
    ): Boolean {
        if (isVideoReady(context)) {
            SceneAd.create("video", sceneInfo, listener)
            val show = showVideo(context, sceneInfo)
            if (!show) {
                SceneAd.remove("video")
            }
            return show
        }
        return false
    }

    override fun showInterstitial(
        context: Context,
        sceneInfo: SceneInfo,
        listener: AdListener<AdInfo>?
    ): Boolean {
        if (isInterstitialReady(context)) {
            SceneAd.create("interstitial", sceneInfo, listener)
            val show = showInterstitial(context, sceneInfo)
            if (!show) {
                SceneAd.remove("interstitial")
            }
            return show
        }
        return false
    }

    override fun showNative(
        context: Context,
        viewGroup: ViewGroup,
        sceneInfo: SceneInfo
    ): Boolean {
        return showNative2(context, viewGroup, sceneInfo)
    }

    /**
     * Returns the given context unchanged; onPause and onResume do nothing here.
     */
    override fun attachBaseContext(context: Context, activity: Activity?): Context {
        return context
    }

    override fun onPause(activity: Activity?) {}

    override fun onResume(activity: Activity?) {}

    /**
     * Drops the banner and splash scene entries for an activity without calling hideBanner2.
     */
    fun clearActivityAds(activity: Activity) {
        val key = ActivityTracker.getActivityKey(activity)
        val banner = joinKey("banner",key)
        val splash = joinKey("splash",key)
        SceneAd.remove(banner)
        SceneAd.remove(splash)
    }

    inner class InnerOnAdListener : AdListener<AdInfo> {
        /**
         * True after onAdLoad for a type; set back to false on close or show failure, so each
         * loaded ad counts for one show.
         */
        val loadStates = mutableMapOf<String, Boolean>()

        override fun onAdLoad(adInfo: AdInfo) {
            dispatchToListeners(adInfo) { it.onAdLoad(adInfo) }
            loadStates[adInfo.type] = true
            finishLoad(true, adInfo)
        }

        override fun onAdRevenuePaid(adInfo: AdInfo) {
            dispatchToListeners(adInfo) { it.onAdRevenuePaid(adInfo) }
        }

        override fun onAdReward(adInfo: AdInfo) {
            dispatchToListeners(adInfo) { it.onAdReward(adInfo) }
        }

        override fun onAdClick(adInfo: AdInfo) {
            dispatchToListeners(adInfo) { it.onAdClick(adInfo) }
        }

        /**
         * Splash scenes are keyed by the current activity; if it or its key is missing, no scene
         * is removed.
         */
        override fun onAdShowFail(adInfo: AdInfo, msg: String?) {
            dispatchToListeners(adInfo) { it.onAdShowFail(adInfo, msg) }
            val key = if (adInfo.type == "splash") {
                ActivityTracker.getNowActivity()?.let { activity ->
                    ActivityTracker.getActivityKey(activity)?.let { joinKey(adInfo.type, it) }
                }
            } else adInfo.type
            if (key != null) {
                SceneAd.remove(key)
            }
            loadStates[adInfo.type] = false
            reloadAdIfNeeded(adInfo.type)
        }

        /**
         * Only forwards the error and queues a retry; the loaded flag and pending state stay as
         * they were.
         */
        override fun onAdError(adInfo: AdInfo, msg: String?) {
            dispatchToListeners(adInfo) { it.onAdError(adInfo, msg) }
            reloadAdIfNeeded(adInfo.type)
        }

        /**
         * The retry for a failed load is left to finishLoad(false) instead of being called here.
         */
        override fun onAdLoadFail(adInfo: AdInfo, msg: String?) {
            dispatchToListeners(adInfo) { it.onAdLoadFail(adInfo, msg) }
            val key = if (adInfo.type == "splash") {
                ActivityTracker.getNowActivity()?.let { activity ->
                    ActivityTracker.getActivityKey(activity)?.let { joinKey(adInfo.type, it) }
                }
            } else adInfo.type
            if (key != null) {
                SceneAd.remove(key)
            }
            finishLoad(false, adInfo)
        }

        override fun onAdLoadStart(adInfo: AdInfo) {
            dispatchToListeners(adInfo) { it.onAdLoadStart(adInfo) }
        }

        override fun onAdShow(adInfo: AdInfo) {
            dispatchToListeners(adInfo) { it.onAdShow(adInfo) }
        }

        override fun onAdClose(adInfo: AdInfo, isRewarded: Boolean) {
            dispatchToListeners(adInfo) { it.onAdClose(adInfo, isRewarded) }
            val key = if (adInfo.type == "splash") {
                ActivityTracker.getNowActivity()?.let { activity ->
                    ActivityTracker.getActivityKey(activity)?.let { joinKey(adInfo.type, it) }
                }
            } else adInfo.type
            if (key != null) {
                SceneAd.remove(key)
            }
            loadStates[adInfo.type] = false
            reloadAdIfNeeded(adInfo.type)
        }

        fun isAdLoaded(@AdType adType: String): Boolean {
            return loadStates[adType] ?: false
        }

        /**
         * Shared end of a load: cancels the timeout, clears pending, fires and drops the callback.
         * Success removes the Registry entry, so retry delays start again from a fresh entry;
         * failure queues a retry.
         */
        fun finishLoad(success: Boolean, adInfo: AdInfo) {
            handler.removeMessages(1001, normalizeAdType(adInfo.type))
            pendingTypes.remove(adInfo.type)
            val callback = callbacks[adInfo.type]
            if (callback != null) {
                callback.onResult(success)
            }
            callbacks.remove(adInfo.type)
            if (!success) {
                reloadAdIfNeeded(adInfo.type)
            }else{
                Registry.registryMap.remove(adInfo.type)
            }
        }
    }

    inner class MessageHandler : Handler.Callback {
        /**
         * Returns true for every message, so the handler treats them all as handled.
         */
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                1001 -> {
                    val adType = msg.obj as String
                    IxtafenLog.logAdInfo("加载广告超时:${IxtafenAd.adConfig.timeoutSeconds}s")
                    pendingTypes.remove(adType)
                    callbacks[adType]?.onResult(false)
                    callbacks.remove(adType)
                    reloadAdIfNeeded(adType)
                }
            }
            return true
        }
    }

    /**
     * Scene info is looked up by the plain ad type and written into adInfo, as null when no scene
     * exists. The per-show callback runs before the registered listeners.
     */
    private fun dispatchToListeners(
        adInfo: AdInfo,
        block: (AdListener<AdInfo>) -> Unit
    ) {
        val sceneAd = SceneAd.get(adInfo.type)
        adInfo.sceneInfo = sceneAd?.sceneInfo
        sceneAd?.adCallback?.let { block(it) }
        // Iterates a copy, so a listener added or removed inside a callback takes effect only from
        // the next event.
        val snapshot = mutableListOf<AdListener<AdInfo>>()
        snapshot.addAll(listeners)
        for (listener in snapshot) {
            block(listener)
        }
    }
}
