/*
 * Keeps one shared ad stack. init runs once: it configures the third-party SDKs from sdkX
 * settings, builds a chain of listeners, and creates one controller per configured format. The
 * AdsComponent methods then route each request by AdType to those controllers. Every controller
 * gets the same outer listener, whose innermost link is listenerHolder, so setAdListener can swap
 * the app's listener before or after init. ready is set only at the end of init; until then hasAd
 * answers false and show requests are dropped, except banners, which set bannerPending and are
 * replayed by the task init posts to the main thread.
 */
package com.ixtafen.ads

import android.app.Activity
import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.AdsComponent
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import net.pubnative.lite.sdk.HyBid

internal object Ads : AdsComponent {
    private var videoAd: AppLovinRewardedAdapter? = null
    private var interstitialAd: InterstitialAd2? = null
    private var bannerAd: BannerAd? = null
    internal var hotInterstitialAd: InterstitialAd2? = null
    private var admobSplashAd: AdMobAppOpenAdapter? = null
    private var maxSplashAd: MaxSplashAd? = null
    private var nativeAd: NativeAdHelper? = null

    @Volatile
    private var initialized: Boolean = false

    @Volatile
    private var ready: Boolean = false

    @Volatile
    private var bannerPending: Boolean = false

    private val listenerHolder = DelegatingAdListener()
    /**
     * Default is 56 dp in pixels, for example 112 at density 2.0; it is what getBannerHeight
     * returns until init replaces it with the adaptive height.
     */
    private var bannerHeight = (Resources.getSystem().displayMetrics.density * 56).toInt()

    @Volatile
    internal var bannerGravity = Gravity.BOTTOM

    internal var bannerAllowed = true

    fun init(activity: Activity) {
        if (initialized) {
            return
        }
        // The flag is set before any SDK setup, so a call that throws partway is not retried by a
        // later init.
        initialized = true
        safeRun {
            HyBid.setVideoInterstitialSkipOffset(5)
            HyBid.setHtmlInterstitialSkipOffset(5)
        }
        // The adaptive height comes back in dp and is scaled to pixels, for example 50 dp at
        // density 3.0 gives 150.
        bannerHeight = (MaxAdFormat.BANNER.getAdaptiveSize(activity).height * activity.resources.displayMetrics.density).toInt()

        var hasFirebase = false
        safeRun {
            hasFirebase = "com.google.firebase.analytics.FirebaseAnalytics".isNotEmpty()
        }

        var adListener: WrapAdListener = AdEventListener(listenerHolder, 1)
        // The exclusion list is lowercased and split on commas with no trimming, so "Taichi,ARO"
        // yields taichi and aro, but "taichi, aro" yields " aro", which matches nothing.
        val revenueNotTrack = mutableListOf<String>().apply {
            val list = getSdkxString("sdkX_ads_revenue_not_track")?.takeIf { it.isValidValue() }
            if (list != null) {
                addAll(list.lowercase().split(","))
            }
        }
        // Each enabled tracker wraps the previous listener
        if (hasFirebase) {
            // Each triple is unpacked below as notTrackKey, eventName and thresh, and feeds one
            // RevenueTrackingListener.
            val revenueThresholds = listOf(
                Triple("total", "Total_Ads_Revenue_01", 0.1f),
                Triple("total001", "Total_Ads_Revenue_001", 0.01f),
                Triple("total005", "Total_Ads_Revenue_005", 0.05f),
                Triple("total02", "Total_Ads_Revenue_02", 0.2f),
                Triple("total03", "Total_Ads_Revenue_03", 0.3f),
                Triple("total05", "Total_Ads_Revenue_05", 0.5f),
            )
            val analytics = FirebaseAnalytics.getInstance(activity)
            // A single "taichi" entry skips all six threshold trackers; the per-entry keys are
            // only handed to the listeners.
            if ("taichi" !in revenueNotTrack) {
                // Wrapping follows list order, so the total05 tracker ends up outermost of the
                // six.
                revenueThresholds.forEach { (notTrackKey, eventName, thresh) ->
                    adListener = RevenueTrackingListener(adListener, activity, analytics, notTrackKey, eventName, thresh)
                }
            }
            if ("aro" !in revenueNotTrack) {
                adListener = AppLovinRevenueListener(adListener, analytics)
            }
        }
        // The adjust wrapper is added only when "adjust" is not excluded and an adjust id is
        // configured, and it is added outside any Firebase trackers.
        if ("adjust" !in revenueNotTrack && getSdkxString("sdkX_adjustId").isValidValue()) {
            adListener = AdEventListener(adListener, 0)
        }

        val amazonAppId = getSdkxString("sdkX_amazon_appId").takeIf { it.isValidValue() }
        var amazonBannerId = getSdkxString("sdkX_amazon_bannerId").takeIf { it.isValidValue() }
        val amazonBannerId2 = getSdkxString("sdkX_amazon_bannerId2").takeIf { it.isValidValue() }
        var isAmazonTablet = false
        // Amazon is set up only when both the app id and the banner id are configured; otherwise
        // BannerAd receives a null id.
        if (amazonAppId != null && amazonBannerId != null) {
            // The block that clears amazonBannerId is passed to safeRun alongside the setup; with
            // a null id, BannerAd skips the Amazon bid.
            safeRun({ amazonBannerId = null }) {
                if (testEnabled) {
                    AdRegistration.enableTesting(true)
                    AdRegistration.enableLogging(true)
                }
                AdRegistration.getInstance(amazonAppId, activity)
                AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                // On tablets, a configured second banner id replaces the first, and isAmazonTablet
                // tells BannerAd which size to request.
                if (AppLovinSdkUtils.isTablet(activity) && !TextUtils.isEmpty(amazonBannerId2)) {
                    amazonBannerId = amazonBannerId2
                    isAmazonTablet = true
                }
            }
        }

        // Only the video and interstitial controllers are queued on networkExecutor here; AdMob
        // splash and native call loadAd directly, and banner and MAX splash wait until they are
        // shown.
        getSdkxString("sdkX_videoId").takeIf { it.isValidValue() }?.let {
            videoAd = AppLovinRewardedAdapter(activity, it, adListener)
            networkExecutor.execute(DeferredTask(videoAd, 1))
        }
        getSdkxString("sdkX_interstitialId").takeIf { it.isValidValue() }?.let {
            interstitialAd = InterstitialAd2(activity, it, adListener)
            networkExecutor.execute(DeferredTask(interstitialAd, 0))
        }
        getSdkxString("sdkX_bannerId").takeIf { it.isValidValue() }?.let {
            bannerAd = BannerAd(activity, it, amazonBannerId, isAmazonTablet, adListener)
        }

        getSdkxString("sdkX_splashId").takeIf { it.isValidValue() }?.let {
            maxSplashAd = MaxSplashAd(activity, it, adListener)
        }
        // A MAX splash id takes precedence: hot interstitial and AdMob splash are set up only when
        // it is absent.
        if (maxSplashAd == null) {
            getSdkxString("sdkX_hotInterstitialId").takeIf { it.isValidValue() }?.let {
                // The observer is registered on the process lifecycle, so it reacts to the whole
                // app moving between background and foreground.
                ProcessLifecycleOwner.get().lifecycle.addObserver(HotSplashLifecycleObserver())
                hotInterstitialAd = InterstitialAd2(activity, it, adListener)
            }
            getSdkxString("sdkX_admob_splashId").takeIf { it.isValidValue() }?.let {
                admobSplashAd = AdMobAppOpenAdapter(activity, it, adListener).apply { loadAd() }
            }
        }

        getSdkxString("sdkX_nativeId").takeIf { it.isValidValue() }?.let {
            nativeAd = NativeAdHelper(activity, it, adListener).apply { loadAd() }
        }
        // A banner requested before init finished is shown once the main thread is free
        ContextCompat.getMainExecutor(activity).execute {
            if (bannerPending) {
                showBanner(bannerGravity)
            }
        }
        // This volatile write comes after every controller field is assigned, so a reader that
        // sees ready as true also sees the controllers. When init runs on the main thread, the
        // posted banner task runs after this line, and showBanner shows the banner instead of
        // re-queueing it.
        ready = true
    }

    override fun getBannerHeight(): Int {
        return bannerHeight
    }

    override fun hasAd(type: AdType): Boolean {
        if (!ready) {
            return false
        }
        return when (type) {
            AdType.VIDEO -> videoAd?.rewardedAd?.isReady() == true
            AdType.INTERSTITIAL -> interstitialAd?.interstitialAd?.isReady() == true
            AdType.BANNER -> bannerAd?.ready == true
            // This uses the same MAX-first choice as showAd, so the answer matches the controller
            // that would be shown.
            AdType.SPLASH -> {
                if (maxSplashAd == null) {
                    admobSplashAd?.isAdAvailable() ?: false
                } else {
                    maxSplashAd?.isAdReady() ?: false
                }
            }
            AdType.NATIVE -> {
                // Checking native availability also starts a load when nothing is loaded, so a
                // false answer kicks off the next request.
                nativeAd?.run {
                    val result = loadedAd != null
                    if (!result) {
                        loadAd()
                    }
                    result
                } ?: false
            }
            else -> false
        }
    }

    override fun hideBanner() {
        if (ready) {
            bannerAd?.hide()
        }
        // Clearing the flag even before ready cancels a banner that was queued for replay at the
        // end of init.
        bannerPending = false
    }

    override fun hideNative() {
        nativeAd?.run {
            loadedAd?.let {
                // The loaded ad's close event is reported through the controller's listener before
                // its view is handled and the next ad starts loading.
                listener.onAdClosed(it.toAd())
            }
            activity.runOnUiThread(NativeAdViewTask(this, 0))
            loadAd()
        }
    }

    override fun setAdListener(adListener: AdListener) {
        listenerHolder.delegate = adListener
    }

    override fun showAd(type: AdType, listener: ((AdResult) -> Unit)?) {
        if (ready) {
            when (type) {
                AdType.VIDEO -> videoAd
                AdType.INTERSTITIAL -> interstitialAd
                AdType.BANNER -> bannerAd
                // The AdMob app-open adapter is used only when no MAX splash controller exists.
                AdType.SPLASH -> maxSplashAd.let {
                    if (it == null) {
                        admobSplashAd
                    } else {
                        it
                    }
                }
                AdType.NATIVE -> nativeAd
                else -> null
            }.let {
                // An unconfigured format resolves the callback with FAIL at once; otherwise the
                // controller's load receives the callback.
                if (it == null) {
                    listener?.invoke(AdResult.FAIL)
                } else {
                    it.load(listener)
                }
            }
        } else if (type == AdType.BANNER) {
            // Before ready, only banners are remembered; other types return without invoking the
            // listener.
            bannerPending = true
        }
    }

    override fun showBanner(gravity: Int) {
        // Gravity is stored even before ready, so the replay in init uses it.
        bannerGravity = gravity
        if (ready) {
            bannerAd?.show(gravity)
        } else {
            bannerPending = true
        }
    }

    override fun showDebugger(activity: Activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    override fun showNative(params: NativeAdParams) {
        nativeAd?.showAd(params)
    }

}
