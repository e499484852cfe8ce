/*
 * Routes every ad request from the app through one process-wide facade to whichever AdAdapter is
 * current, and turns the adapter's callbacks into analytics, attribution and revenue events. init
 * runs once: it reads a JSON asset, may replace the default adapter with the first class named
 * there that can be loaded, initialises that adapter and attaches AdRevenueListener to it. Each
 * show call then asks the optional IAdController whether the scene may show an ad, reports an
 * ad_call event with the adapter's availability, and delegates to the adapter. AdRevenueListener
 * keeps running revenue totals in Prefs and emits threshold events, while AdServiceImp reports a
 * status summary to the debug console.
 */
package com.ixtafen.lib.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import adjust.AdjustHelper
import analytics.EventLogger
import sdk.availability.SdkAvailability
import callback.ActionCallback
import callback.AdListener2
import callback.LoadCallback
import callback.ResultCallback
import callback.SplashCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.ixtafen.lib.ad.adapter.AdAdapter
import com.ixtafen.lib.ad.adapter.DefaultAdAdapter
import com.ixtafen.lib.ad.anno.AdType
import com.ixtafen.lib.ad.controller.IAdController
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.EventOLConfig
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.console.IxtafenConsole
import com.ixtafen.lib.console.imp.ServiceImp
import com.ixtafen.lib.console.info.ServiceStatus
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.lib.log.IxtafenLog.logAdError
import com.ixtafen.lib.log.IxtafenLog.logAdInfo
import com.ixtafen.lib.log.IxtafenLog.logSdkInfo
import com.ixtafen.policy.dialog.NetworkErrorDialog
import com.ixtafen.policy.dialog.fragment.DialogBuilder
import com.ixtafen.policy.util.PolicyHttpUtil
import config.AdConfigReader
import event.EventParams
import event.EventReporter
import config.AnalyticsConfig
import sdk.core.SdkUtils
import sdk.core.Prefs
import java.io.FileNotFoundException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * Holds all ad state as process-wide singletons; the JvmField and JvmStatic marks let Java callers
 * read and write these fields and call these methods directly, without going through a companion
 * or instance.
 */
object IxtafenAd {
    @JvmField
    var adAdapter: AdAdapter<AdInfo> = DefaultAdAdapter()
    @JvmField
    var adController: IAdController? = null

    @JvmField
    val eventConfig = EventOLConfig()
    @JvmField
    val initialized = AtomicBoolean(false)
    @JvmField
    var skipInterstitialOnce = false
    @JvmField
    val adConfig = AdConfig()
    @JvmField
    var initTimeMillis = 0L

    class AdConfig {
        @JvmField
        var retryLimit = 8
        @JvmField
        var timeoutSeconds = 30
    }

    @JvmStatic
    fun getConfig(): AdConfig = adConfig

    @JvmStatic
    fun agreePrivacy(application: Application) {
    }

    @JvmStatic
    fun init(application: Application) {
        if (!initialized.getAndSet(true)) {
            // Stamped before any slow work, so the ad_request latency reported by onAdLoadStart
            // counts from here.
            initTimeMillis = System.currentTimeMillis()
            // Must come first, because isDebug, config and context are all read later in init and
            // in the listener.
            AnalyticsConfig.init(application)

            try {
                // assets.open throws if the file is missing. A null text is a separate case,
                // handled by the check below.
                val text = AdConfigReader.readString(application.assets.open("ixtafen_ad_config.json"))
                if (text == null) {
                    IxtafenLog.e("'ixtafen_ad_config.json' is not find")
                } else {
                    try {
                        // The config is plain JSON
                        AdConfigReader.config = JSONObject(text)
                    } catch (e: Exception) {
                        // A failed parse only logs. AdConfigReader.config keeps whatever value
                        // it already had.
                        IxtafenLog.e("parse Json Fail: 'ixtafen_ad_config.json'", e)
                    }
                }
            } catch (e: FileNotFoundException) {
                // FileNotFoundException is caught before the general Exception clause so a missing
                // asset gets its own message. Both clauses only log, and init goes on with
                // whatever AdConfigReader.config already holds.
                IxtafenLog.e("'ixtafen_ad_config.json' is not find")
            } catch (e: Exception) {
                IxtafenLog.e("Read 'ixtafen_ad_config.json' error")
            }

            // This may be null when nothing was ever parsed; in that case adapter selection is
            // skipped and the current adapter stays.
            val json = AdConfigReader.config
            // Auto-selection happens only while the adapter is still the default one, so calling
            // setAdAdapter before init overrides the config.
            if (json != null && adAdapter is DefaultAdAdapter) {
                var clazz: String? = null
                val iterator = json.keys()
                while (iterator.hasNext()) {
                    // Each top-level value must be a JSON object. getJSONObject throws
                    // JSONException otherwise, and nothing in init catches it at this point.
                    val jsonObject = json.getJSONObject(iterator.next()!!)
                    // The first entry in key iteration order whose clazz is non-empty and loadable
                    // wins. For example, with {"a":{"clazz":""},"b":{"clazz":"x.Y"}}, entry a is
                    // skipped and x.Y is chosen if SdkUtils can load it.
                    if (jsonObject.has("clazz")) {
                        val className = jsonObject.getString("clazz")
                        if (className.isNotEmpty() && SdkUtils.loadClass<Any>(className) != null) {
                            clazz = className
                            break
                        }
                    }
                }
                if (clazz != null) {
                    val adapter = try {
                        // newInstance needs an accessible no-arg constructor. The cast is
                        // unchecked for the generic type, and only the three reflective failures
                        // below are caught; they leave the current adapter in place.
                        Class.forName(clazz).newInstance() as AdAdapter<AdInfo>
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace(); null
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace(); null
                    } catch (e: InstantiationException) {
                        e.printStackTrace(); null
                    }
                    if (adapter != null) {
                        adAdapter = adapter
                    }
                }
            }
            // Logged after selection, so the name shown is the adapter that will actually be used.
            logSdkInfo("【广告】初始化成功:${adAdapter.getName()}")

            // The adapter is initialised before the listener is added. The listener is attached
            // only to this adapter instance, so an adapter installed later with setAdAdapter does
            // not receive it.
            adAdapter.init(application)
            adAdapter.addAdListener(AdRevenueListener())

            // The console service is registered only in debug builds, as judged by
            // AnalyticsConfig.isDebug.
            if (AnalyticsConfig.isDebug()) {
                IxtafenConsole.registerService("ad", AdServiceImp())
            }
        }
    }

    @JvmStatic
    fun isInit() = adAdapter.isInit()

    @JvmStatic
    fun attachBaseContext(baseContext: Context, activity: Activity?): Context = adAdapter.attachBaseContext(baseContext, activity)

    @JvmStatic
    fun addAdListener(adListener: AdListener2<AdInfo>) {
        adAdapter.addAdListener(adListener)
    }

    @JvmStatic
    fun removeAdListener(adListener: AdListener2<AdInfo>) {
        adAdapter.removeAdListener(adListener)
    }

    @JvmStatic
    fun setAdAdapter(adapter: AdAdapter<AdInfo>) {
        adAdapter = adapter
    }

    @JvmStatic
    fun setAdController(adController: IAdController?) {
        IxtafenAd.adController = adController
    }

    @JvmStatic
    fun canShowAd(context: Context, @AdType type: String) = canShowAd(context, type, SceneInfo())

    /**
     * A scene with isMustBe set skips the controller; otherwise a controller veto returns false at
     * once. Types the controller does not list pass its check. In every other case the answer
     * comes from hasAd; for example, "native" with a permissive controller returns true without
     * asking the adapter.
     */
    @JvmStatic
    fun canShowAd(context: Context, @AdType type: String, sceneInfo: SceneInfo): Boolean {
        val controller = this.adController
        if (!sceneInfo.isMustBe && controller != null) {
            val can = when (type) {
                "splash" -> controller.canShowSplash(sceneInfo)
                "video" -> controller.canShowVideo(sceneInfo)
                "interstitial_video" -> controller.canShowInterstitialVideo(sceneInfo)
                "interstitial" -> controller.canShowInterstitial(sceneInfo)
                "banner" -> controller.canShowBanner(sceneInfo)
                "native" -> controller.canShowNative(sceneInfo)
                else -> true
            }
            if (!can) return false
        }
        return hasAd(context, type)
    }

    @JvmStatic
    fun hasAd(context: Context, @AdType type: String): Boolean {
        val result = when (type) {
            "splash" -> adAdapter.hasSplash(context)
            "video" -> adAdapter.hasVideo(context)
            "interstitial_video" -> adAdapter.hasInterstitialVideo(context)
            "interstitial" -> adAdapter.hasInterstitial(context)
            "banner" -> adAdapter.hasBanner(context)
            "native" -> true
            else -> true
        }
        logAdInfo("【has$type】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    fun hasInterstitial(context: Context): Boolean {
        val result = adAdapter.hasInterstitial(context)
        logAdInfo("【hasInterstitial】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    fun hasVideo(context: Context): Boolean {
        val result = adAdapter.hasVideo(context)
        logAdInfo("【hasVideo】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    fun hasBanner(context: Context): Boolean {
        val result = adAdapter.hasBanner(context)
        logAdInfo("【hasBanner】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    fun getBannerHeight(context: Context): Int {
        return adAdapter.getBannerHeight(context)
    }

    @JvmStatic
    fun showSplash(
        context: Context, container: ViewGroup, callback: SplashCallback<AdInfo>
    ): Boolean {
        return showSplash(context, SceneInfo(), container, callback)
    }

    @JvmStatic
    fun showSplash(
        context: Context,
        sceneInfo: SceneInfo,
        container: ViewGroup,
        callback: SplashCallback<AdInfo>
    ): Boolean {
        val controller = this.adController
        if (controller != null && !controller.canShowSplash(sceneInfo)) {
            logAdInfo("【showSplash】${adAdapter.getName()}:${false}:不满足广告策略控制器条件")
            return false
        }

        val hasAd = adAdapter.hasSplash(context)
        if (SdkAvailability.isAutoEventEnabled() && eventConfig.get().onAdCallSplash) {
            val builder = EventParams.Builder()
            builder.params.map.put("scene_id", sceneInfo.sceneId)
            builder.params.map.put("ad_id", sceneInfo.adId)
            builder.params.map.put("ad_type", "splash")
            builder.params.map.put("has_ad", hasAd)
            EventReporter.report("ad_call", builder.params)
        }

        // Only the close callback reaches the caller, carrying the adapter's skip flag; every
        // other callback is ignored by this wrapper.
        val result = adAdapter.showSplash(context, container, sceneInfo, object : AdListener2<AdInfo> {
            override fun onAdClose(data: AdInfo, isSkip: Boolean) {
                callback.onClose(data, isSkip)
            }

            override fun onAdRevenuePaid(data: AdInfo) {}

            override fun onAdClick(data: AdInfo) {}

            override fun onAdError(data: AdInfo, msg: String?) {}

            override fun onAdLoadStart(data: AdInfo) {}

            override fun onAdEvent(data: AdInfo) {}

            override fun onAdMessage(data: AdInfo, msg: String?) {}

            override fun onAdShow(data: AdInfo) {}

            override fun onAdLoad(data: AdInfo) {}

            override fun onAdLoadFail(data: AdInfo, msg: String?) {}
        })
        logAdInfo("【showSplash】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    @JvmOverloads
    fun showInterstitial(context: Context, callback: ActionCallback = ActionCallback { }): Boolean {
        return showInterstitial(context, SceneInfo(), callback)
    }

    @JvmStatic
    @JvmOverloads
    fun showInterstitial(
        context: Context, sceneInfo: SceneInfo, callback: ActionCallback = ActionCallback { }
    ): Boolean {
        val controller = this.adController
        if (sceneInfo.isMustBe || controller == null) {
            //必须播放
        } else if (controller.canShowInterstitial(sceneInfo) && !skipInterstitialOnce) {
            //满足条件
        } else {
            //不能播放
            if (skipInterstitialOnce) {
                logAdInfo("【showInterstitial】${adAdapter.getName()}:${false}:跳过一次插屏")
            } else {
                logAdInfo("【showInterstitial】${adAdapter.getName()}:${false}:不满足广告策略控制器条件")
            }
            // Clearing here makes one skipInterstitialOnce call cancel exactly one gated
            // interstitial. For example: skip is requested, the next gated call returns false, and
            // the one after asks the controller normally.
            skipInterstitialOnce = false
            return false
        }

        val hasAd = adAdapter.hasInterstitial(context)
        if (SdkAvailability.isAutoEventEnabled() && eventConfig.get().onAdCallInterstitial) {
            val builder = EventParams.Builder()
            builder.params.map.put("scene_id", sceneInfo.sceneId)
            builder.params.map.put("ad_id", sceneInfo.adId)
            builder.params.map.put("ad_type", "interstitial")
            builder.params.map.put("has_ad", hasAd)
            EventReporter.report("ad_call", builder.params)
        }

        val result = adAdapter.showInterstitial(context, sceneInfo, object : AdListener2<AdInfo> {
            override fun onAdClose(data: AdInfo, isSkip: Boolean) {
                // The caller only learns that the interstitial closed; the skip flag from the
                // adapter is not passed on.
                callback.onAction(data)
            }

            override fun onAdRevenuePaid(data: AdInfo) {}

            override fun onAdClick(data: AdInfo) {}

            override fun onAdError(data: AdInfo, msg: String?) {}

            override fun onAdLoadStart(data: AdInfo) {}

            override fun onAdEvent(data: AdInfo) {}

            override fun onAdMessage(data: AdInfo, msg: String?) {}

            override fun onAdShow(data: AdInfo) {}

            override fun onAdLoad(data: AdInfo) {}

            override fun onAdLoadFail(data: AdInfo, msg: String?) {}
        })
        logAdInfo("【showInterstitial】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    fun skipInterstitialOnce() {
        this.skipInterstitialOnce = true
    }

    @JvmStatic
    fun showVideo(context: Context, sceneInfo: SceneInfo, callback: ResultCallback): Boolean {
        return showVideo(context, sceneInfo, object : AdListener2<AdInfo> {
            override fun onAdClose(data: AdInfo, isRewarded: Boolean) {
                callback.onResult(data, isRewarded)
            }

            override fun onAdRevenuePaid(data: AdInfo) {}

            override fun onAdClick(data: AdInfo) {}

            override fun onAdError(data: AdInfo, msg: String?) {}

            override fun onAdLoadStart(data: AdInfo) {}

            override fun onAdEvent(data: AdInfo) {}

            override fun onAdMessage(data: AdInfo, msg: String?) {}

            override fun onAdShow(data: AdInfo) {}

            override fun onAdLoad(data: AdInfo) {}

            override fun onAdLoadFail(data: AdInfo, msg: String?) {}
        })
    }

    @JvmStatic
    fun showVideo(context: Context, adId: String?, callback: ResultCallback): Boolean {
        return showVideo(context, SceneInfo.Builder().setAdId(adId).build(), object : AdListener2<AdInfo> {
            override fun onAdClose(data: AdInfo, isRewarded: Boolean) {
                callback.onResult(data, isRewarded)
            }

            override fun onAdRevenuePaid(data: AdInfo) {}

            override fun onAdClick(data: AdInfo) {}

            override fun onAdError(data: AdInfo, msg: String?) {}

            override fun onAdLoadStart(data: AdInfo) {}

            override fun onAdEvent(data: AdInfo) {}

            override fun onAdMessage(data: AdInfo, msg: String?) {}

            override fun onAdShow(data: AdInfo) {}

            override fun onAdLoad(data: AdInfo) {}

            override fun onAdLoadFail(data: AdInfo, msg: String?) {}
        })
    }

    @JvmStatic
    fun showVideo(context: Context, sceneInfo: SceneInfo, adListener: AdListener2<AdInfo>): Boolean {
        val controller = this.adController
        if (controller != null && !controller.canShowVideo(sceneInfo)) {
            logAdInfo("【showVideo】${adAdapter.getName()}:${false}:不满足广告策略控制器条件")
            return false
        }

        val hasAd = adAdapter.hasVideo(context)
        if (SdkAvailability.isAutoEventEnabled() && eventConfig.get().onAdCallVideo) {
            val builder = EventParams.Builder()
            builder.params.map.put("scene_id", sceneInfo.sceneId)
            builder.params.map.put("ad_id", sceneInfo.adId)
            builder.params.map.put("ad_type", "video")
            builder.params.map.put("has_ad", hasAd)
            EventReporter.report("ad_call", builder.params)
        }

        val result = adAdapter.showVideo(context, sceneInfo, adListener)
        logAdInfo("【showVideo】${adAdapter.getName()}:$result")
        // The dialog is considered only after a failed show, with auto network checking on and the
        // policy SDK present. It appears only when the device reports no connection, so a failure
        // while online shows nothing.
        if (!result && AnalyticsConfig.config.isAutoCheckNetwork() && SdkAvailability.isPolicySdkAvailable()) {
            // Show the network error dialog only when there is no connection
            val dialogBuilder: DialogBuilder = NetworkErrorDialog.Builder(context)
            if (!PolicyHttpUtil.isNetworkConnected(dialogBuilder.context)) {
                dialogBuilder.show()
            }
        }

        return result
    }

    @JvmStatic
    fun showBanner(context: Context, container: ViewGroup): Boolean =
        showBanner(context, SceneInfo(), container)

    @JvmStatic
    fun showBanner(context: Context, sceneInfo: SceneInfo, container: ViewGroup): Boolean {
        val controller = this.adController
        if (controller != null && !controller.canShowBanner(sceneInfo)) {
            logAdInfo("【showBanner】${adAdapter.getName()}:${false}:不满足广告策略控制器条件")
            return false
        }

        val hasAd = adAdapter.hasBanner(context)
        if (SdkAvailability.isAutoEventEnabled() && eventConfig.get().onAdCallBanner) {
            val builder = EventParams.Builder()
            builder.params.map.put("scene_id", sceneInfo.sceneId)
            builder.params.map.put("ad_id", sceneInfo.adId)
            builder.params.map.put("ad_type", "banner")
            builder.params.map.put("has_ad", hasAd)
            EventReporter.report("ad_call", builder.params)
        }

        val result = adAdapter.showBanner(context, container, sceneInfo)
        logAdInfo("【showBanner】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    fun hideBanner(context: Context) = hideBanner(context, SceneInfo())

    @JvmStatic
    fun hideBanner(context: Context, sceneInfo: SceneInfo) {
        adAdapter.hideBanner(context, sceneInfo)
        logAdInfo("【hideBanner】${adAdapter.getName()}")
    }

    @JvmStatic
    fun showNative(context: Context, container: ViewGroup, sceneType: String): Boolean =
        showNative(context, SceneInfo.Builder().setAdId(sceneType).build(), container)

    @JvmStatic
    fun showNative(context: Context, sceneInfo: SceneInfo, container: ViewGroup): Boolean {
        val controller = this.adController
        if (controller != null && !controller.canShowNative(sceneInfo)) {
            logAdInfo("【showNative】${adAdapter.getName()}:${false}:不满足广告策略控制器条件")
            return false
        }

        val result = adAdapter.showNative(context, container, sceneInfo)
        logAdInfo("【showNative】${adAdapter.getName()}:$result")
        return result
    }

    @JvmStatic
    fun hideNative(context: Context, sceneInfo: SceneInfo) {
        adAdapter.hideNative(context, sceneInfo)
    }


    @JvmStatic
    fun onCreate(activity: Activity?) {
        adAdapter.onCreate(activity)
    }

    @JvmStatic
    fun onPause(activity: Activity?) {
        adAdapter.onPause(activity)
    }

    @JvmStatic
    fun onResume(activity: Activity?) {
        adAdapter.onResume(activity)
    }

    @JvmStatic
    fun onDestroy(activity: Activity?) {
        adAdapter.onDestroy(activity)
    }

    @JvmStatic
    fun loadAd(context: Context, @AdType type: String, callback: LoadCallback) {
        adAdapter.loadAd(context, type, callback)
    }

    /**
     * The single global listener that init attaches. It turns adapter callbacks into tracked
     * events, Adjust attribution, revenue totals kept in Prefs and controller notifications. Each
     * block inside a callback is gated on its own by SdkAvailability and plugin-config checks.
     */
    class AdRevenueListener : AdListener2<AdInfo> {

        /**
         * Up to four independent outputs: the ad_revenue event, Adjust ad revenue, three
         * accumulated revenue totals, and an ad_impression event. Any mix of them can fire for one
         * payment.
         */
        override fun onAdRevenuePaid(data: AdInfo) {
            if (AnalyticsConfig.isDebug()) {
                logAdInfo("【onAdRevenuePaid】${adAdapter.getName()}:type=${data.getType()},platform=${data.getPlatform()},price=${data.getRevenuePrice()}")
            }
            if (SdkAvailability.isAutoEventEnabled()) {
                trackAdEvent("ad_revenue", data)
            }

            // The Adjust path runs only when SdkX is absent, Adjust is both available and enabled,
            // and adjustRevenueEnabled is set in the plugin config.
            if (!SdkAvailability.isSdkXAvailable()  && SdkAvailability.isAdjustAvailable()) {
                val config = AnalyticsConfig.config
                if (config.getPluginConfig().adjustRevenueEnabled && !SdkAvailability.isSdkXAvailable() && SdkAvailability.isAdjustEnabled()) {
                    val networkName = data.getData("networkName")
                    val placement = data.getData("placement")
                    val adUnitId = data.getData("adUnitId")
                    val price = data.getRevenuePrice()
                    val adjustEnabled = AdjustHelper.enabled
                    if (config.getPluginConfig().adjustRevenueEnabled) {
                        // Revenue is sent in USD with a fixed source label. The network, unit and
                        // placement are read from the AdInfo data map and may be null.
                        val adRevenue = AdjustAdRevenue("applovin_max_sdk")
                        adRevenue.setRevenue(price.toDouble(), "USD")
                        adRevenue.setAdRevenueNetwork(networkName)
                        adRevenue.setAdRevenueUnit(adUnitId)
                        adRevenue.setAdRevenuePlacement(placement)
                        Adjust.trackAdRevenue(adRevenue)

                        // In debug builds the same values are mirrored to the event log; placement
                        // is added only when it is present.
                        if (AnalyticsConfig.isDebug()) {
                            val params = hashMapOf<String, Any?>()
                            params["source"] = "applovin_max_sdk"
                            params["revenue"] = price.toDouble()
                            params["currency"] = "USD"
                            params["networkName"] = networkName
                            params["adUnitId"] = adUnitId
                            placement?.let {
                                params["placement"] = it
                            }
                            IxtafenLog.logEvent("LTV(Max)", "AdRevenue", params)
                        }
                    }
                }
            }

            // Keeps three running totals in Prefs that each receive the full price and fire once
            // they pass 0.1, 0.01 and 0.05. With a price of 0.03 each time, _001 fires on every
            // payment, _005 on the second (0.06), and _01 on the fourth (0.12, after 0.09).
            if (SdkAvailability.isUnityAdapterAvailable()) {
                val context = AnalyticsConfig.context
                if (AnalyticsConfig.config.getPluginConfig().revenueEventEnabled) {
                    // Reading from Prefs lets a total carry across process restarts until it
                    // passes its threshold.
                    var cache = Prefs.getFloat("ixtafen_sdk_revenue_cache", 0F)
                    val addCache = data.getRevenuePrice().toFloat()
                    val currency = data.getRevenueCurrencyCode()
                    cache += addCache
                    logAdInfo("【广告价格-01】【${data.getType()}】:当前价格=${addCache}，累计价格=${cache}")
                    if (cache > 0.1F) {
                        val params = Bundle()
                        params.putString("currency", currency)
                        params.putDouble("value", cache.toDouble())
                        EventLogger.logContextEvent(context, "Total_Ads_Revenue_01", params)
                        cache = 0F
                    }
                    // Written back after the possible reset, so the stored value is either the new
                    // running sum or zero.
                    Prefs.putFloat("ixtafen_sdk_revenue_cache", cache)

                    var cache001 = Prefs.getFloat("ixtafen_sdk_revenue_cache_001", 0F)
                    val addCache001 = data.getRevenuePrice().toFloat()
                    val currency001 = data.getRevenueCurrencyCode()
                    cache001 += addCache001
                    logAdInfo("【广告价格-001】【${data.getType()}】:当前价格=${addCache001}，累计价格=${cache001}")
                    if (cache001 > 0.01F) {
                        val params = Bundle()
                        params.putString("currency", currency001)
                        params.putDouble("value", cache001.toDouble())
                        EventLogger.logContextEvent(context, "Total_Ads_Revenue_001", params)
                        cache001 = 0F
                    }
                    Prefs.putFloat("ixtafen_sdk_revenue_cache_001", cache001)

                    var cache005 = Prefs.getFloat("ixtafen_sdk_revenue_cache_005", 0F)
                    val addCache005 = data.getRevenuePrice().toFloat()
                    val currency005 = data.getRevenueCurrencyCode()
                    cache005 += addCache005
                    logAdInfo("【广告价格-005】【${data.getType()}】:当前价格=${addCache005}，累计价格=${cache005}")
                    if (cache005 > 0.05F) {
                        val params = Bundle()
                        params.putString("currency", currency005)
                        params.putDouble("value", cache005.toDouble())
                        EventLogger.logContextEvent(context, "Total_Ads_Revenue_005", params)
                        cache005 = 0F
                    }
                    Prefs.putFloat("ixtafen_sdk_revenue_cache_005", cache005)
                }
            }

            // Logs one ad_impression per payment when impressions are enabled and SdkX is absent;
            // the value is the raw revenue price, always labelled USD.
            if (SdkAvailability.isApplovinUnityAdsAvailable()) {
                val context = AnalyticsConfig.context
                if (AnalyticsConfig.config.getPluginConfig().adImpressionEnabled && !SdkAvailability.isSdkXAvailable()) {
                    val sourceName = data.getData("networkName")
                    val sourceId = data.getData("format.label")
                    val adNetworkId = data.getData("adUnitId")

                    val params = Bundle()
                    params.putString("ad_platform", "appLovin")
                    params.putString("ad_unit_name", adNetworkId)
                    params.putString("ad_format", sourceId)
                    params.putString("ad_source", sourceName)
                    val price = data.getRevenuePrice()
                    params.putDouble("value", price)
                    params.putString("currency", "USD")
                    EventLogger.logContextEvent(context, "ad_impression", params)
                }
            }
        }

        /**
         * Tracks ad_click whenever auto events are on; no eventConfig flag gates clicks.
         */
        override fun onAdClick(data: AdInfo) {
            if (AnalyticsConfig.isDebug()) {
                logAdInfo("【onAdClick】${adAdapter.getName()}:type=${data.getType()},platform=${data.getPlatform()}")
            }
            if (SdkAvailability.isAutoEventEnabled()) {
                trackAdEvent("ad_click", data)
            }
        }

        /**
         * The error message goes only to the debug log; the tracked ad_error event carries the
         * AdInfo fields and no message.
         */
        override fun onAdError(data: AdInfo, msg: String?) {
            if (AnalyticsConfig.isDebug()) {
                logAdError("【onAdError】${adAdapter.getName()}:type=${data.getType()},platform=${data.getPlatform()}\n${msg}")
            }

            if (SdkAvailability.isAutoEventEnabled() && eventConfig.get().onAdError) {
                trackAdEvent("ad_error", data)
            }
        }

        /**
         * A true isSkip is tracked as ad_ok and a false one as ad_cancel. The controller is then
         * told about the close, and a closing banner is hidden through the app context when the
         * controller's canCloseBanner allows it.
         */
        override fun onAdClose(data: AdInfo, isSkip: Boolean) {
            if (AnalyticsConfig.isDebug()) {
                logAdInfo("【onAdClose】${adAdapter.getName()}:${isSkip},type=${data.getType()},platform=${data.getPlatform()}")
            }
            if (SdkAvailability.isAutoEventEnabled()) {
                trackAdEvent(
                    if (isSkip) "ad_ok" else "ad_cancel",
                    data
                )
            }

            adController?.let {
                it.onAdClose(data)

                if ("banner" == data.getType() && it.canCloseBanner()) {
                    hideBanner(AnalyticsConfig.context)
                }
            }
        }

        override fun onAdEvent(data: AdInfo) {}

        /**
         * Besides the optional ad_load_start event, reports ad_counting once per ad type, guarded
         * by a Prefs flag that defaults to true. The flag is written false before logging, so
         * later load starts of that type are skipped for as long as the preference persists.
         */
        override fun onAdLoadStart(data: AdInfo) {
            if (AnalyticsConfig.isDebug()) {
                logAdInfo("【onAdLoadStart】${adAdapter.getName()}:type=${data.getType()},platform=${data.getPlatform()}")
            }
            if (SdkAvailability.isAutoEventEnabled()) {
                if (eventConfig.get().onAdLoadStart) {
                    trackAdEvent("ad_load_start", data)
                }

                if (Prefs.getBoolean(
                        "ixtafen_sdk_event_onAdStartLoad_${data.getType()}",
                        true
                    )
                ) {
                    Prefs.instance.writeBoolean("ixtafen_sdk_event_onAdStartLoad_${data.getType()}", false)

                    // Milliseconds since init, sent as whole seconds: 12,345 ms gives an amount of
                    // 12.
                    val time = System.currentTimeMillis() - initTimeMillis
                    val bundle = Bundle().apply {
                        putString("target_key", "ad_request")
                        putString("ad_type", data.getType())
                        putLong("amount", time / 1000)
                    }
                    EventLogger.logEvent(
                        "ad_counting",
                        bundle
                    )
                }
            }
        }

        override fun onAdMessage(data: AdInfo, msg: String?) {}

        /**
         * Tracks ad_show and notifies the controller. After that, at most one of two revenue
         * branches runs, checked in order: the accumulated totals, then the mediation ad_revenue
         * event.
         */
        override fun onAdShow(data: AdInfo) {
            if (AnalyticsConfig.isDebug()) {
                logAdInfo("【onAdShow】${adAdapter.getName()}:" +
                                "type=${data.getType()}," +
                                "platform=${data.getPlatform()}," +
                                "code=${data.getCode()}")
            }

            if (SdkAvailability.isAutoEventEnabled()) {
                trackAdEvent("ad_show", data)
            }

            adController?.onAdShow(data)
            // Uses the same Prefs keys and thresholds as onAdRevenuePaid but always labels the
            // currency USD. When both paths are enabled, shows and payments add to the same stored
            // totals.
            if (SdkAvailability.isApplovinUnityAdsAvailable()) {
                val context = AnalyticsConfig.context
                if (!SdkAvailability.isSdkXAvailable() && AnalyticsConfig.config.getPluginConfig().revenueEventEnabled) {
                    var cache = Prefs.getFloat("ixtafen_sdk_revenue_cache", 0F)
                    val addCache = data.getRevenuePrice().toFloat()
                    val currency = "USD"
                    cache += addCache
                    logAdInfo("【广告价格-01】【${data.getType()}】:当前价格=${addCache}，累计价格=${cache}")
                    if (cache > 0.1F) {
                        val params = Bundle()
                        params.putString("currency", currency)
                        params.putDouble("value", cache.toDouble())
                        EventLogger.logContextEvent(context, "Total_Ads_Revenue_01", params)
                        cache = 0F
                    }
                    Prefs.putFloat("ixtafen_sdk_revenue_cache", cache)

                    var cache001 = Prefs.getFloat("ixtafen_sdk_revenue_cache_001", 0F)
                    val addCache001 = data.getRevenuePrice().toFloat()
                    val currency001 = "USD"
                    cache001 += addCache001
                    logAdInfo("【广告价格-001】【${data.getType()}】:当前价格=${addCache001}，累计价格=${cache001}")
                    if (cache001 > 0.01F) {
                        val params = Bundle()
                        params.putString("currency", currency001)
                        params.putDouble("value", cache001.toDouble())
                        EventLogger.logContextEvent(context, "Total_Ads_Revenue_001", params)
                        cache001 = 0F
                    }
                    Prefs.putFloat("ixtafen_sdk_revenue_cache_001", cache001)

                    var cache005 = Prefs.getFloat("ixtafen_sdk_revenue_cache_005", 0F)
                    val addCache005 = data.getRevenuePrice().toFloat()
                    val currency005 = "USD"
                    cache005 += addCache005
                    logAdInfo("【广告价格-005】【${data.getType()}】:当前价格=${addCache005}，累计价格=${cache005}")
                    if (cache005 > 0.05F) {
                        val params = Bundle()
                        params.putString("currency", currency005)
                        params.putDouble("value", cache005.toDouble())
                        EventLogger.logContextEvent(context, "Total_Ads_Revenue_005", params)
                        cache005 = 0F
                    }
                    Prefs.putFloat("ixtafen_sdk_revenue_cache_005", cache005)
                }
            } else if (SdkAvailability.isAnythinkAvailable()) {
                val ltv = AnalyticsConfig.config.getLtvAdjustToken()
                // The Adjust LTV event is sent only for video ads and only when an LTV token is
                // configured.
                if (ltv != null && "video".equals(data.getType())) {
                    // Only these three platform codes give a network name; any other platform
                    // skips the Adjust event but still reaches the ad_revenue log below.
                    val adaptedName = when {
                        "8".equals(data.getPlatform()) -> "Tencent"
                        "28".equals(data.getPlatform()) -> "kuaishou"
                        "15".equals(data.getPlatform()) -> "Toutiao"
                        else -> null
                    }
                    if (adaptedName != null) {
                        val result = hashMapOf<String, String?>()
                        result["ad_pid"] = data.getCode()
                        result["ad_adtype"] = data.getType()
                        result["ad_adnet"] = adaptedName
                        result["ad_event"] = "1"
                        // Unix time in whole seconds at the moment of the show.
                        result["ad_date"] = (System.currentTimeMillis() / 1000).toString()

                        val adjustEnabled = AdjustHelper.enabled
                        val adjustEvent = AdjustEvent(ltv)
                        // Null values are left out, so a missing code simply drops ad_pid from the
                        // callback parameters.
                        for (key in result.keys) {
                            val value = result[key]
                            if (value != null) {
                                adjustEvent.addCallbackParameter(key, value)
                            }
                        }
                        // The event goes to Adjust only outside debug builds; debug builds log it
                        // instead, so the two branches never both run.
                        if (!AnalyticsConfig.isDebug()) {
                            Adjust.trackEvent(adjustEvent)
                        }
                        if (AnalyticsConfig.isDebug()) {
                            IxtafenLog.logEvent("LTV", ltv, HashMap(result))
                        }
                    }
                }
                // Logged for every show in this branch, whether or not the LTV event was sent.
                val params = Bundle()
                params.putString("ad_type", data.getType())
                params.putString("ad_provider", data.getPlatform())
                params.putString("ad_currency", data.getRevenueCurrencyCode())
                // The price is divided by 1000 and rounded half up to six decimals: 2.5 gives
                // 0.0025, and 0.0015 gives 0.0000015, which rounds to 0.000002.
                val price = BigDecimal.valueOf(data.getRevenuePrice() / 1000.0).setScale(6, RoundingMode.HALF_UP).toDouble()
                params.putDouble("revenue", price)
                params.putString("ad_mediation", AnalyticsConfig.getMediationName())
                EventLogger.logEvent("ad_revenue", params)
            }
        }

        /**
         * Works like onAdLoadStart with its own once-per-type Prefs flag, reporting ad_fill. The
         * amount comes from waterfall.latencyMillis when that value is present; a value that does
         * not parse is logged, and the event is still sent without an amount.
         */
        override fun onAdLoad(data: AdInfo) {
            if (AnalyticsConfig.isDebug()) {
                logAdInfo("【onAdLoad】${adAdapter.getName()}:type=${data.getType()},platform=${data.getPlatform()}")
            }
            if (SdkAvailability.isAutoEventEnabled()) {
                if (eventConfig.get().onAdLoad) {
                    trackAdEvent("ad_load", data)
                }

                if (Prefs.getBoolean(
                        "ixtafen_sdk_event_onAdLoad_${data.getType()}",
                        true
                    )
                ) {
                    Prefs.instance.writeBoolean("ixtafen_sdk_event_onAdLoad_${data.getType()}", false)
                    val bundle = Bundle().apply {
                        putString("target_key", "ad_fill")
                        putString("ad_type", data.getType())
                    }
                    if (SdkAvailability.isApplovinUnityAdsAvailable()) {
                        val latencyTime = data.getData("waterfall.latencyMillis")
                        if (!latencyTime.isNullOrEmpty()) {
                            try {
                                bundle.putLong("amount", latencyTime.toLong())
                            } catch (e: Exception) {
                                IxtafenLog.e("解析waterfall.latencyMillis出错", e)
                            }
                        }
                    }
                    EventLogger.logEvent(
                        "ad_counting",
                        bundle
                    )
                }
            }
        }

        /**
         * Like onAdError, the failure message reaches only the debug log, never the tracked event.
         */
        override fun onAdLoadFail(data: AdInfo, msg: String?) {
            if (AnalyticsConfig.isDebug()) {
                logAdError("【onAdLoadFail】${adAdapter.getName()}:type=${data.getType()},platform=${data.getPlatform()}\n$msg")
            }
            if (SdkAvailability.isAutoEventEnabled() && eventConfig.get().onAdLoadFail) {
                trackAdEvent("ad_load_fail", data)
            }
        }

        /**
         * Scene id and ad id are added only when the AdInfo carries a SceneInfo. Type, provider,
         * unit, mediation name and revenue are always included, even when some of them are null.
         */
        fun trackAdEvent(eventName: String, data: AdInfo) {
            // 构建并发送埋点事件
            val builder = EventParams.Builder()
            data.getSceneInfo()?.let {
                builder.params.map.put("scene_id", it.sceneId)
                builder.params.map.put("ad_id", it.adId)
            }
            builder.params.map.put("ad_type", data.getType())
            builder.params.map.put("ad_provider", data.getPlatform())
            builder.params.map.put("ad_unit", data.getCode())
            builder.params.map.put("ad_mediation", AnalyticsConfig.getMediationName())
            builder.params.map.put("revenue", data.getRevenuePrice())
            EventReporter.report(eventName, builder.params)
        }
    }

    /**
     * Builds the console status with state codes 1, 2 or 4. The default adapter is checked first,
     * then the branches run in the order listed below.
     */
    class AdServiceImp : ServiceImp {
        override fun onGetStatus(): ServiceStatus {
            return ServiceStatus().apply {
                name = "广告服务"
                val adapter = adAdapter
                // This return leaves onGetStatus with the status built so far, because apply is
                // inline; none of the checks below run.
                if (adapter == null || adapter is DefaultAdAdapter) {
                    content = "无广告"
                    tip = "没有设置广告适配器，请检查"
                    state = 2
                    return this
                }
                when {
                    // The first true branch wins. Initialised means the controller is consulted.
                    // Privacy agreed without init gives state 2. Privacy enabled but not agreed
                    // gives 4, and so does the remaining case.
                    IxtafenAd.initialized.get() -> {
                        val controller: IAdController? = IxtafenAd.adController
                        if (controller != null) {
                            // A passing check with an explanation gives state 1, and a passing
                            // check with no explanation gives state 4.
                            if (controller.onCheck()) {
                                controller.onGetExplain()?.let {
                                    content = it
                                    state = 1
                                } ?: run {
                                    tip = "广告策略为空"
                                    state = 4
                                }
                            } else {
                                // A failing check always gives state 2, keeping the explanation as
                                // content when the controller provides one.
                                controller.onGetExplain()?.let {
                                    content = it
                                }
                                tip = "有的广告被关闭了，请检查"
                                state = 2
                            }
                        } else {
                            tip = "没有设置广告策略"
                            state = 4
                        }
                    }
                    AnalyticsConfig.isPrivacyAgreed() -> {
                        tip = "没有初始化广告"
                        state = 2
                    }
                    AnalyticsConfig.isPrivacyEnabled() -> {
                        tip = "没有同意隐私协议"
                        state = 4
                    }
                    else -> {
                        tip = "没有初始化广告"
                        state = 4
                    }
                }
            }
        }
    }
}
