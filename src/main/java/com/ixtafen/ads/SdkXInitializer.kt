/*
 * An androidx.startup entry point that sets up the ad stack once at process start. It bootstraps
 * several ad SDKs and injects the Ads and SdkX components. It caches a fixed list of string
 * resources into sdkxStrings, then derives settings from them and from device state: the
 * single-activity flag, network status, the APP_STORE channel, and region-specific initialization
 * ad unit ids. It then starts AppLovin MAX. sdkxStrings is filled before any getSdkxString lookup,
 * and the policy decision (hasYFPolicy) controls both the data agent in initSdk and whether
 * initExtra runs immediately.
 */
package com.ixtafen.ads

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.icu.util.TimeZone
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.Time
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.ixtafen.sdkx.InternalApi
import com.ixtafen.sdkx.injectAdsComponent
import com.ixtafen.sdkx.injectSdkXComponent
import com.facebook.FacebookSdk
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.ironsource.lifecycle.IronsourceLifecycleProvider
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwnerInitializer
import com.squareup.picasso.PicassoProvider
import com.vungle.warren.utility.ActivityManager
import geo.CountryCodeResolver
import java.time.ZoneId
import java.util.Locale
import kotlin.jvm.internal.Ref

@InternalApi
internal class SdkXInitializer : Initializer<SdkXInitializer> {
    /**
     * All setup happens synchronously inside init. The returned instance carries no state.
     */
    override fun create(context: Context): SdkXInitializer {
        init(context)
        return SdkXInitializer()
    }

    private fun init(context: Context) {
        // 初始化Facebook
        val fbId = context.resources.run {
            // The resource is looked up by name in the package that owns R.string.dummy_string. A
            // result of 0 means it is absent, and an absent resource becomes "", so isValidValue
            // alone decides whether Facebook is initialized.
            val id = getIdentifier("sdkX_facebookId", "string", getResourcePackageName(R.string.dummy_string))
            if (id == 0) "" else getString(id)
        }
        if (fbId.isValidValue()) {
            safeRun { FacebookSdk.sdkInitialize(context) }
        }
        // 初始化Audience
        safeRun { DynamicLoaderFactory.initialize(context, null, null, true) }
        // 初始化Vungle
        safeRun { ActivityManager.getInstance().init(context) }
        // 为PicassoProvider注入Context
        safeRun {
            // Writes PicassoProvider's static "context" field by reflection. Passing null as the
            // receiver works only for a static field; for an instance field Field.set would throw.
            val contextField = PicassoProvider::class.java.getDeclaredField("context")
            contextField.isAccessible = true
            contextField.set(null, context)
        }
        safeRun { ProcessLifecycleOwnerInitializer().attachInfo(context, null) }
        safeRun { IronsourceLifecycleProvider().attachInfo(context, null) }
        Ads.injectAdsComponent()
        SdkX.injectSdkXComponent()
        // This cast assumes the application context is an Application subclass instance.
        val app = context.applicationContext as Application
        SdkX.app = app
        // 获取配置
        val stringNames = ("sdkX_videoId,sdkX_interstitialId,sdkX_bannerId,sdkX_splashId,sdkX_nativeId,sdkX_appId,sdkX_appKey,sdkX_appSecret,sdkX_adLtvKey," +
                "sdkX_mediaId,sdkX_admobId,sdkX_facebookId,sdkX_umengId,sdkX_umengPushSecret,sdkX_adjustId,sdkX_easId,sdkX_splashDesc,sdkX_splashTitle," +
                "sdkX_videoBizId,sdkX_interstitialBizId,sdkX_bannerBizId,sdkX_splashBizId,sdkX_amazon_appId,sdkX_amazon_bannerId,sdkX_amazon_bannerId2," +
                "sdkX_hotInterstitialId,sdkX_admob_splashId,sdkX_mintegral_appId,sdkX_mintegral_appKey,sdkX_pangle_appId,sdkX_ixtafen_app_id," +
                "sdkX_account,sdkX_custom_account,sdkX_custom_email,sdkX_single_activity,sdkX_policy_checkbox,sdkX_initAdUnitIds," +
                "sdkX_anti_addiction,sdkX_max_cmp,sdkX_policy_url,sdkX_terms_url,sdkX_ads_revenue_not_track,sdkX_adjustTracker").split(',')
        app.resources.run {
            val packName = getResourcePackageName(R.string.dummy_string)
            // Every name gets an entry, with "" for a missing resource, so later lookups such as
            // the !! on sdkX_single_activity cannot hit a missing key.
            stringNames.forEach {
                val id = getIdentifier(it, "string", packName)
                sdkxStrings[it] = if (id == 0) "" else getString(id)
            }
        }
        // Checking single activity
        val singleActivity = sdkxStrings["sdkX_single_activity"]!!
        // If the flag is not configured, it is inferred from the presence of a Unity, Cocos2d-x or
        // Egret class. The first class that loads sets the flag, and the remaining ones are
        // skipped. The result is stored as "true" or "false".
        if (!singleActivity.isValidValue()) {
            // BooleanRef serves as a mutable holder that the safeRun lambda can write to.
            val server = Ref.BooleanRef()
            listOf(
                "com.unity3d.player.UnityPlayer",
                "org.cocos2dx.lib.Cocos2dxActivity",
                "org.egret.egretnativeandroid.EgretNativeAndroid"
            ).forEach {
                if (!server.element) safeRun {
                    Class.forName(it)
                    server.element = true
                }
            }
            sdkxStrings["sdkX_single_activity"] = server.element.toString()
        }
        val observer = LifecycleObserver()
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Seeds the connection state once. The callback or receiver registered below then tracks
        // later changes.
        networkConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected
        // API 21 and above uses a network callback with a default request, while older devices
        // rely on the CONNECTIVITY_ACTION broadcast.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            val request = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(request, NetworkStateCallback())
        } else {
            @Suppress("DEPRECATION")
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            val receiver = NetworkChangeReceiver(ConnectivityManager.CONNECTIVITY_ACTION, connectivityManager)
            app.registerReceiver(receiver, filter)
        }

        val appInfo = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        val metaData = appInfo.metaData
        // If the APP_STORE meta-data key is absent, region and SdkX.channel keep their existing
        // values.
        if (metaData != null && metaData.containsKey("APP_STORE")) {
            region = metaData.get("APP_STORE").toString()
            SdkX.channel = region
        }
        // toBoolean yields true only for "true", ignoring case, so "" or any other value disables
        // the new policy flow.
        SdkX.useNewPolicyFlow = getSdkxString("sdkX_max_cmp").toBoolean()
        val sdkSettings = AppLovinSdkSettings(app).apply {
            setExceptionHandlerEnabled(false)
            if (!testEnabled) {
                isCreativeDebuggerEnabled = false
            }
        }
        val networkNames = networkNameMap
        // The expected format is "prefix:videoId,interstitialId,bannerId" entries separated by
        // ';'. The country is found by trying, in order, the network ISO, the default timezone,
        // the persist.sys.timezone property, the SIM ISO and finally the locale country.
        getSdkxString("sdkX_initAdUnitIds").takeIf { it.isValidValue() }
            ?.let { value ->
                var region = (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.let {
                    try {
                        it.networkCountryIso.takeUnless { iso -> TextUtils.isEmpty(iso) }?.uppercase(Locale.ROOT)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        null
                    }
                }

                if (region.isNullOrEmpty()) {
                    val currentTimezone = try {
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ZoneId.systemDefault().id
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            TimeZone.getDefault().id
                        } else {
                            // An empty zone id from the platform APIs falls back to
                            // Time.getCurrentTimezone.
                            null
                        }).takeUnless { it.isNullOrEmpty() } ?: Time.getCurrentTimezone()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        null
                    }
                    region = CountryCodeResolver.resolve(currentTimezone)

                    if (region == null) {
                        val systemTimeZone = try {
                            val clazz = Class.forName("android.os.SystemProperties")
                            val method = clazz.getMethod("get", String::class.java, String::class.java)
                            // The static SystemProperties.get is invoked reflectively, and any
                            // failure yields null, which is then passed to the resolver.
                            val any = method.invoke(clazz, "persist.sys.timezone", null)
                            any as String?
                        } catch (t: Throwable) {
                            null
                        }
                        region = CountryCodeResolver.resolve(systemTimeZone)
                    }
                    // Checks for empty as well as null, because the resolver output is tested only
                    // for null above.
                    if (region.isNullOrEmpty()) {
                        region = (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.let {
                            try {
                                it.simCountryIso.takeUnless { iso -> TextUtils.isEmpty(iso) }?.uppercase(Locale.ROOT)
                            } catch (t: Throwable) {
                                t.printStackTrace()
                                null
                            }
                        }
                        if (region.isNullOrEmpty()) {
                            // The locale country can be "". A region of "" then matches no entry,
                            // because the predicate below requires a non-empty region.
                            region = app.resources.configuration.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) it.locales[0] else it.locale }.country.uppercase(Locale.ROOT)
                        }
                    }
                }

                region = region!!.lowercase(Locale.ROOT)
                // Example: for the value "us:v1,i1,b1;de:v2,i2,b2" and region "de", the second
                // entry matches. sdkX_videoId, sdkX_interstitialId and sdkX_bannerId become v2, i2
                // and b2. An entry with fewer than three ids throws an index error.
                value.split(";").firstOrNull { region!!.isNotEmpty() && it.split(":")[0].lowercase(Locale.ROOT).startsWith(region!!) }
                    ?.run {
                        // 更新全局广告id
                        this.split(":")[1].split(",").map { it.trim() }
                            .also {
                                fun upDate(key: String, value: String) {
                                    sdkxStrings[key] = value
                                }
                                upDate("sdkX_videoId", it[0])
                                upDate("sdkX_interstitialId", it[1])
                                upDate("sdkX_bannerId", it[2])
                            }
                    }
                    ?: listOf(getSdkxString("sdkX_videoId"), getSdkxString("sdkX_interstitialId"), getSdkxString("sdkX_bannerId"))
            }
            ?.let { sdkSettings.initializationAdUnitIds = it }

        // This is true only when the new policy flow is on and isAcceptPolicy2 has not been stored
        // as true, meaning the user has not yet accepted the policy.
        var hasYFPolicy = false
        if (SdkX.useNewPolicyFlow) {
            sdkSettings.termsAndPrivacyPolicyFlowSettings.setEnabled(true)
            val policyUri = getSdkxString("sdkX_policy_url")
            sdkSettings.termsAndPrivacyPolicyFlowSettings.setPrivacyPolicyUri(Uri.parse(policyUri))

            getSdkxString("sdkX_terms_url").takeIf { it.isValidValue() }?.let {
                sdkSettings.termsAndPrivacyPolicyFlowSettings.setTermsOfServiceUri(Uri.parse(it))
            }
            if (testEnabled) {
                // Test builds force the GDPR consent geography so that the consent flow can be
                // exercised anywhere.
                sdkSettings.termsAndPrivacyPolicyFlowSettings.setDebugUserGeography(AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR)
            }
            hasYFPolicy = !getAdsPreferences(app).getBoolean("isAcceptPolicy2", false)
        }
        SdkX.yfEnabled = hasYFPolicy

        val initExtra = InitExtraAction(app)
        AppLovinSdk.getInstance(sdkSettings, app).apply {
            // The mediation provider is set before initializeSdk, so it is already in place when
            // initialization starts.
            setMediationProvider("max")
            initializeSdk(AppLovinInitCallback(hasYFPolicy, initExtra, app))
        }

        // The data agent is enabled only when no policy acceptance is pending.
        initSdk(app, enableAdjustAndRemoteConfig = false, enableLifecycleCallbacks = true, enableDataAgent = !hasYFPolicy)
        app.registerActivityLifecycleCallbacks(SdkLifecycleObserver())
        // While acceptance is pending, initExtra is not run here. It is handed to
        // AppLovinInitCallback together with hasYFPolicy.
        if (!hasYFPolicy) {
            initExtra()
        }
    }

    /**
     * With no dependencies declared, androidx.startup imposes no ordering on this initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
