/*
 * Bundles many deferred actions into one Runnable: a constructor stores an integer kind and three
 * untyped values, and run() casts those values for that kind and carries out the matching action.
 * Kinds 0 to 19 only forward the three values to a static method elsewhere. The later kinds do the
 * work here: card image and video loading, banner attachment, remote config loading and billing
 * callbacks. Kind 20 runs first and schedules kind 22 on SdkExecutor, which then posts the decoded
 * bitmap back through the loader's handler. Shared state includes ImageLoader.bitmapCache,
 * GoogleBillingHandler.productDetailsMap and the ImageView tag, which kind 20 sets before kind 22
 * reads it.
 */
package com.amazon.aps.ads.util.adview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import app.callset.CallSet
import cardmedia.VideoPreparedListener
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.android.billingclient.api.PurchaseHistoryRecord
import com.applovin.exoplayer2.ui.g_2
import com.applovin.exoplayer2.c.h_2
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.h.q_2
import com.applovin.exoplayer2.m.n_2
import com.applovin.exoplayer2.v_2
import com.applovin.impl.privacy.a.c_2
import com.applovin.impl.privacy.a.e_2
import com.applovin.impl.sdk.network.f_2
import com.applovin.impl.sdk.network.i_2
import com.applovin.impl.sdk.utils.b0_2
import com.applovin.impl.sdk.utils.l_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.sdk.AppLovinPostbackListener
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.impl.h0_2
import com.chartboost.sdk.impl.q5_2
import com.chartboost.sdk.impl.r2_2
import com.chartboost.sdk.impl.r5_2
import com.chartboost.sdk.impl.s
import com.chartboost.sdk.internal.Model.a_2
import com.ixtafen.ad.card.adapter.CardPagerAdapter
import com.ixtafen.ad.card.info.AdInfo
import com.ixtafen.ad.core.ImageLoader
import com.ixtafen.ads.BannerAd
import com.ixtafen.ads.NativeAdHelper
import com.ixtafen.ads.logInfo
import com.ixtafen.config.platform.IxtafenPlatform
import com.ixtafen.feedback.internal.FeedbackPageManager
import com.ixtafen.feedback.view.FeedbackAnimView
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo
import configlistener.ConfigListener
import com.ixtafen.lib.billing.google.GoogleBillingHandler
import com.ixtafen.sdkx.NativeAdParams
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose
import sdk.core.SdkExecutor
import kotlin.jvm.internal.Ref
import logging.LogUtil
import org.json.JSONObject
import app.startup.MainThreadHandler
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs one of several deferred actions, chosen by [a], on the captured values [b], [c] and [d].
 */
class d_2 : Runnable {
    /**
     * Selects the branch in run(); kinds 0 to 28 each have their own branch, and any other value,
     * such as 29 or -1, falls through to the purchase history branch.
     */
    @JvmField
    val a: Int
    /**
     * Usually the object acted on or called back, but each branch decides how b, c and d are cast,
     * so their meaning depends entirely on a.
     */
    @JvmField
    val b: Any?
    @JvmField
    val c: Any?
    @JvmField
    val d: Any?

    constructor(target: Any?, payload: Any?, extra: Any?, kind: Int) {
        this.a = kind
        this.b = target
        this.c = payload
        this.d = extra
    }

    /**
     * Differs from the first constructor only in the third parameter's type, and it swaps where
     * the arguments land: the second goes to d and the third to c. A call with a String-typed
     * third argument resolves here, for example d_2(callback, ad, cause, 17) stores ad in d and
     * cause in c, as branch 17 expects.
     */
    constructor(target: Any?, extra: Any?, payload: String?, kind: Int) {
        this.a = kind
        this.b = target
        this.d = extra
        this.c = payload
    }

    /**
     * Always builds kind 14, storing source in c, sdk in b and imageView in d to match the casts
     * in that branch.
     */
    constructor(source: String?, sdk: com.applovin.impl.sdk.n_2?, imageView: ImageView?) {
        this.a = 14
        this.c = source
        this.b = sdk
        this.d = imageView
    }

    /**
     * Each branch casts b, c and d to the types its kind expects; a value of another type throws
     * ClassCastException here, and a null passes only where the cast is nullable.
     */
    override fun run() {
        when (this.a) {
            0 -> {
                // Branches 0 to 19 keep the captured values unchanged and pass them to a static
                // method, so the argument order of each call must match that method's signature.
                val adViewImpl = this.b as ApsAdViewImpl?
                val script = this.c as String?
                val callback = this.d as ValueCallback<String>?
                ApsAdViewImpl.d(adViewImpl, script, callback)
            }
            1 -> {
                val sessionManager = this.b as DtbOmSdkSessionManager?
                val view = this.c as View?
                val purpose = this.d as FriendlyObstructionPurpose?
                DtbOmSdkSessionManager.c(sessionManager, view, purpose)
            }
            2 -> {
                val dispatcher = this.b as g_2.a_2?
                val media = this.c as v_2?
                val details = this.d as h_2?
                g_2.a_2.h(dispatcher, media, details)
            }
            3 -> {
                val dispatcher = this.b as com.applovin.exoplayer2.d.g_2.a_2?
                val session = this.c as com.applovin.exoplayer2.d.g_2?
                val error = this.d as Exception?
                com.applovin.exoplayer2.d.g_2.a_2.a(dispatcher, session, error)
            }
            4 -> {
                val dispatcher = this.b as q_2.a_2?
                val source = this.c as q_2?
                val loadInfo = this.d as m_2?
                q_2.a_2.c(dispatcher, source, loadInfo)
            }
            5 -> {
                val dispatcher = this.b as n_2.a_2?
                val media = this.c as v_2?
                val details = this.d as h_2?
                n_2.a_2.i(dispatcher, media, details)
            }
            6 -> {
                val request = this.b as i_2?
                val listener = this.c as AppLovinPostbackListener?
                val sdk = this.d as com.applovin.impl.sdk.n_2?
                com.applovin.impl.adview.d_2.b(request, listener, sdk)
            }
            7 -> {
                val loader = this.b as com.applovin.impl.mediation.d.b_2?
                val adInfo = this.c as com.applovin.impl.mediation.b.h_2?
                val callback = this.d as com.applovin.impl.mediation.b.g_2.a_2?
                com.applovin.impl.mediation.d.b_2.a(loader, adInfo, callback)
            }
            8 -> {
                val flow = this.b as c_2?
                val activity = this.c as Activity?
                val step = this.d as c_2.a_2?
                c_2.f(flow, activity, step)
            }
            9 -> {
                val manager = this.b as com.applovin.impl.privacy.a.i_2?
                val flow = this.c as e_2?
                val activity = this.d as Activity?
                com.applovin.impl.privacy.a.i_2.c(manager, flow, activity)
            }
            10 -> {
                val tracker = this.b as com.applovin.impl.sdk.a.b_2?
                val view = this.c as View?
                val items = this.d as List<*>?
                com.applovin.impl.sdk.a.b_2.g(tracker, view, items)
            }
            11 -> {
                val tracker = this.b as com.applovin.impl.sdk.a.b_2?
                val id = this.c as String?
                val callback = this.d as Runnable?
                com.applovin.impl.sdk.a.b_2.a(tracker, id, callback)
            }
            12 -> {
                val manager = this.b as com.applovin.impl.sdk.b.b_2?
                val ad = this.c as com.applovin.impl.sdk.ad.e_2?
                val callback = this.d as Runnable?
                com.applovin.impl.sdk.b.b_2.e(manager, ad, callback)
            }
            13 -> {
                val dispatcher = this.b as f_2?
                val request = this.c as com.applovin.impl.sdk.network.h_2?
                val listener =
                    this.d as AppLovinPostbackListener?
                f_2.a(dispatcher, request, listener)
            }
            // Reads c before b because the third constructor stores source in c and sdk in b.
            14 -> {
                val source = this.c as String?
                val sdk = this.b as com.applovin.impl.sdk.n_2?
                val imageView = this.d as ImageView?
                l_2.c(source, sdk, imageView)
            }
            // Calls the same utility class as branch 14, but passes an already decoded Bitmap
            // rather than a source string.
            15 -> {
                val sdk = this.b as com.applovin.impl.sdk.n_2?
                val bitmap = this.c as Bitmap?
                val imageView = this.d as ImageView?
                l_2.f(sdk, bitmap, imageView)
            }
            16 -> {
                val listener = this.b as MaxAdReviewListener?
                val creativeId = this.c as String?
                val ad = this.d as MaxAd?
                com.applovin.impl.sdk.utils.m_2.z(listener, creativeId, ad)
            }
            // Unlike the forwarding branches above, b and d are cast as non-null, so a null
            // callback or ad throws before the call is made.
            17 -> {
                val callback = this.b as AdCallback
                val ad = this.d as Ad
                val cause = this.c as String?
                com.chartboost.sdk.impl.b_2.a(callback, ad, cause)
            }
            18 -> {
                val owner = this.b as r2_2?
                val request = this.c as q5_2?
                val response = this.d as r5_2?
                r2_2.a(owner, request, response)
            }
            19 -> {
                val model = this.b as a_2?
                val handler = this.c as s?
                val info = this.d as h0_2?
                s.a(model, handler, info)
            }
            // Prepares the card image view on the calling thread, then hands decoding to branch 22
            // in the background.
            20 -> {
                val adapter = this.b as CardPagerAdapter
                val path = this.c as String?
                val view = this.d as ImageView
                // 0 is View.VISIBLE.
                view.visibility = 0
                view.scaleType = ImageView.ScaleType.FIT_XY
                // The adapter's data is passed as b of the new task, so branch 22 must be able to
                // cast it to ImageLoader.
                val loader = adapter.data
                if (!ImageLoader.disabled) {
                    // The tag records which path this view last asked for; branch 22 checks it so
                    // that a view reused for another card does not show a stale image.
                    view.tag = path
                    // The third argument is an ImageView, not a String, so the first constructor
                    // is chosen and path lands in c and view in d, as branch 22 reads them.
                    SdkExecutor.execute(d_2(loader, path, view, 22))
                }
            }
            21 -> {
                val adapter = this.b as CardPagerAdapter
                val viewHolder = this.c as CardPagerAdapter.VideoViewHolder
                val file = this.d as AdInfo.AdFileDescriptor

                // The prepared listener is set before prepare() so that it is in place when
                // preparation completes.
                viewHolder.player.setOnPreparedListener(VideoPreparedListener(adapter, viewHolder, 1))
                try {
                    viewHolder.player.setDataSource(file.fileDescriptor, file.start, file.length)
                    viewHolder.player.prepare()
                    viewHolder.player.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The descriptor is closed whether setup succeeds or throws.
                    file.close()
                }
            }
            // Runs on SdkExecutor: it reuses a cached bitmap or decodes the file, then delivers
            // the bitmap on the loader's handler.
            22 -> {
                val loader = this.b as ImageLoader
                val path = this.c as String?
                val view = this.d as ImageView
                if (!ImageLoader.disabled) {
                    var dir = ImageLoader.bitmapCache[path]
                    // A recycled bitmap cannot be drawn, so it is treated like a cache miss and
                    // decoded again.
                    if (dir == null || dir.isRecycled) {
                        dir = BitmapFactory.decodeFile(Uri.parse(path).path)
                        if (dir != null && !dir.isRecycled) {
                            ImageLoader.bitmapCache.put(path, dir)
                        }
                    }
                    // Delivers the bitmap only if the view still carries this path as its tag; if
                    // branch 20 has since tagged it with another path, this result is dropped.
                    if (dir != null && !dir.isRecycled && path == view.tag) {
                        loader.handler.post(b0_2(dir, view, 2))
                    }
                }
            }
            // Ensures the banner view exists, is attached to the activity content with the
            // requested gravity, and is visible and refreshing. It can be called repeatedly.
            23 -> {
                val banner = this.b as BannerAd
                val newGravity = this.c as Ref.IntRef
                val act = this.d as Activity
                var adView = banner.adView
                // The view is created and loaded only the first time; later runs reuse
                // banner.adView without loading it again.
                if (adView == null) {
                    adView = banner.createAdView()
                    banner.adView = (adView)
                    banner.load()
                }
                val lp = adView.layoutParams as FrameLayout.LayoutParams
                // Attaches the view only when it has no parent, setting the gravity first. On that
                // first run the gravity check below is therefore already satisfied.
                if (adView.parent == null) {
                    lp.gravity = newGravity.element
                    act.addContentView(adView, lp)
                    adView.bringToFront()
                    logInfo("banner attach")
                }
                // On later runs an attached view whose gravity differs, for example TOP versus
                // BOTTOM, gets updated layout params so the new gravity takes effect.
                if (lp.gravity != newGravity.element) {
                    lp.gravity = newGravity.element
                    adView.layoutParams = lp
                }
                // 0 is View.VISIBLE; bringing the view to front again keeps it above content added
                // after it was first attached.
                adView.setVisibility(0)
                adView.bringToFront()
                adView.startAutoRefresh()
            }
            24 -> {
                val helper = this.b as NativeAdHelper
                val params = this.c as NativeAdParams
                val ad = this.d as MaxAd
                helper.renderAd(params, ad)
            }
            // Applies the locally saved config first, then fetches a fresh config, saves and
            // applies it, and finally notifies the listener on the main thread.
            25 -> {
                val dir = this.b as File
                val platform = this.c as IxtafenPlatform
                val listener = this.d as CallSet<ConfigListener>
                val configFile = File(dir, "remote_config.json")
                if (configFile.exists()) {
                    val localConfig = try {
                        configFile.inputStream().bufferedReader().use {
                            // Appends a newline after every line, so the lines a and b become
                            // "a\nb\n"; a read error yields null and skips local parsing.
                            it.readLines().fold(StringBuilder()) { sb, line ->
                                sb.append(line)
                                sb.append("\n")
                                sb
                            }.toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (null != localConfig) {
                        // A malformed local file is ignored, and the remote fetch below still
                        // runs.
                        try {
                            val jsonObj = JSONObject(localConfig)
                            platform.parser.parse(jsonObj)
                        } catch (e: Exception) {
                        }
                    }
                }
                var conn: HttpURLConnection? = null
                var remoteConfig: String? = null
                try {
                    conn = URL("").openConnection() as HttpURLConnection
                    // Only the connect timeout is set, at 5000 ms.
                    conn!!.connectTimeout = 5000
                    conn.doInput = true
                    conn.doOutput = false
                    conn.requestMethod = "GET"

                    // The body is read only on HTTP 200; any other status leaves remoteConfig
                    // null, just as an exception does.
                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                        remoteConfig = conn.inputStream.bufferedReader().use {
                            it.readText()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    conn?.disconnect()
                }
                var netJson: JSONObject? = null
                if (null != remoteConfig) {
                    try {
                        netJson = JSONObject(remoteConfig)
                    } catch (e: Exception) {
                    }
                }
                // When the fetch or the JSON parse fails, netJson stays null, so neither the
                // success log nor the listener callback happens.
                if (netJson != null) {
                    // An empty object such as {} is neither saved nor parsed, but it still counts
                    // as success and the listener is notified.
                    if (netJson.length() > 0) {
                        val jsonStr = netJson.toString()
                        try {
                            // Overwrites the saved file, so the next run's local step applies this
                            // last non-empty remote config.
                            val bw = BufferedWriter(FileWriter(configFile))
                            bw.write(jsonStr)
                            bw.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            platform.parser.parse(netJson)
                        } catch (e: Exception) {
                        }
                    }
                    LogUtil.log("initialize Ixtafen Json File Remote Config Success!")
                    // Posts to the main handler with platform and listener so the listener is
                    // notified on the main thread after parsing has finished.
                    MainThreadHandler.mainHandler.post(
                        com.applovin.impl.sdk.e.b0_2(
                            platform,
                            listener,
                            21
                        )
                    )
                }
            }
            26 -> {
                val helper = this.b as FeedbackPageManager
                val emailInputView = this.c as FeedbackAnimView
                val finishCheck = this.d as Runnable
                // Starts the animation, then runs finishCheck 1300 ms later on the view's root
                // view.
                emailInputView.startAnimation()
                emailInputView.rootView.postDelayed(finishCheck, 1300)
            }
            27 -> {
                val consumeListener = this.b as GoogleBillingHandler.ConsumeListener
                val billingResult = this.d as com.android.billingclient.api.BillingResult?
                val str = this.c as String?
                val result = consumeListener.outer.buildResult(billingResult)
                consumeListener.listener.onConsume(result, str)
                consumeListener.outer.mBillingEasyListener.onConsume(result, str)
            }
            28 -> {
                val productListener = this.b as GoogleBillingHandler.ProductDetailsListener
                val list = this.c as List<com.android.billingclient.api.ProductDetails>
                val billingResult = this.d as com.android.billingclient.api.BillingResult?
                if (!list.isEmpty()) {
                    for (productDetail in list) {
                        GoogleBillingHandler.productDetailsMap[productDetail.productId] = productDetail
                    }
                }
                val result = productListener.outer.buildResult(billingResult)
                // The conversion uses the full list, so an empty list still notifies both
                // listeners with an empty product list.
                val productList = GoogleBillingHandler.productsFrom(list)
                productListener.listener.onQueryProduct(result, productList)
                productListener.outer.mBillingEasyListener.onQueryProduct(result, productList)
            }
            else -> {
                // Reached for every kind not matched above. Converts purchase history records into
                // PurchaseHistoryInfo and reports them to both listeners.
                val historyListener = this.b as GoogleBillingHandler.PurchaseHistoryListener
                val billingResult = this.c as com.android.billingclient.api.BillingResult?
                val listHistory = this.d as List<PurchaseHistoryRecord?>?
                val result = historyListener.outer.buildResult(billingResult)
                val list = ArrayList<PurchaseHistoryInfo>()
                // A null or empty history still notifies both listeners, with an empty list.
                if (null != listHistory && !listHistory.isEmpty()) {
                    for (purchaseHistoryRecord in listHistory) {
                        val purchase = PurchaseHistoryInfo()
                        // Each record is dereferenced with !!, so a null entry in the list throws
                        // here.
                        purchase.setPurchaseToken(purchaseHistoryRecord!!.purchaseToken)
                        purchase.setPurchaseTime(
                            purchaseHistoryRecord.purchaseTime
                        )
                        purchase.setBaseObj(purchaseHistoryRecord)
                        for (product in purchaseHistoryRecord.products) {
                            // Only products with a configuration are added; those that return null
                            // are skipped, so a purchase may end up with no products.
                            val productConfig = historyListener.outer.productConfig(product)
                            if (null != productConfig) {
                                purchase.addProduct(productConfig)
                            }
                        }
                        // Copies the raw store record fields into a separate object kept alongside
                        // the summary fields set above.
                        val googleBillingPurchase = PurchaseHistoryInfo.GoogleBillingPurchaseHistory()
                        googleBillingPurchase.setDeveloperPayload(
                            purchaseHistoryRecord.developerPayload
                        )
                        googleBillingPurchase.setOriginalJson(purchaseHistoryRecord.originalJson)
                        googleBillingPurchase.setPurchaseTime(
                            purchaseHistoryRecord.purchaseTime
                        )
                        googleBillingPurchase.setPurchaseToken(purchaseHistoryRecord.purchaseToken)
                        googleBillingPurchase.setQuantity(
                            purchaseHistoryRecord.quantity
                        )
                        googleBillingPurchase.setSignature(purchaseHistoryRecord.signature)
                        googleBillingPurchase.setSkus(purchaseHistoryRecord.products)
                        purchase.setGoogleBillingPurchaseHistory(googleBillingPurchase)
                        list.add(purchase)
                    }
                }
                // Both listeners get the same list and result, together with the history type held
                // by the listener object.
                historyListener.listener.onQueryOrderHistory(result, historyListener.type, list)
                historyListener.outer.mBillingEasyListener.onQueryOrderHistory(result, historyListener.type, list)
            }
        }
    }

}
