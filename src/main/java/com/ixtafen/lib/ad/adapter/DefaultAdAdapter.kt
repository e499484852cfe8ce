/*
 * Stands in for a real ad platform with fixed answers: it reports itself uninitialized, passes the
 * base context through unchanged and keeps no listeners. Each of its has and show calls answers
 * false, and a load reports failure at once.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import callback.AdListener2
import callback.LoadCallback
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo

/** The adapter while no ad platform is set: it has no ads, so every show fails and every load too. */
class DefaultAdAdapter : AdAdapter<AdInfo> {
    override fun getName() = "Default"
    override fun init(application: Application) {}
    /**
     * Stays false even after init, since init does nothing.
     */
    override fun isInit() = false
    /**
     * The base context is returned as it is, whatever activity is given.
     */
    override fun attachBaseContext(baseContext: Context, activity: Activity?) = baseContext
    /**
     * Listeners are dropped, so removing one later has nothing to remove.
     */
    override fun addAdListener(listener: AdListener2<AdInfo>) {}
    override fun removeAdListener(listener: AdListener2<AdInfo>) {}
    override fun hasSplash(context: Context) = false
    override fun hasVideo(context: Context) = false
    override fun hasInterstitialVideo(context: Context) = false
    override fun hasInterstitial(context: Context) = false
    override fun hasBanner(context: Context) = false
    /**
     * A zero-pixel height, matching hasBanner's false.
     */
    override fun getBannerHeight(context: Context) = 0
    override fun showSplash(context: Context, container: ViewGroup, sceneInfo: SceneInfo, listener: AdListener2<AdInfo>?) = false
    override fun showInterstitial(context: Context, sceneInfo: SceneInfo, listener: AdListener2<AdInfo>?) = false
    override fun showVideo(context: Context, sceneInfo: SceneInfo, listener: AdListener2<AdInfo>) = false
    override fun showBanner(context: Context, container: ViewGroup, sceneInfo: SceneInfo) = false
    /**
     * Nothing is shown, so hiding has nothing to undo.
     */
    override fun hideBanner(context: Context, sceneInfo: SceneInfo) {}
    override fun showNative(context: Context, container: ViewGroup, sceneInfo: SceneInfo) = false
    override fun hideNative(context: Context, sceneInfo: SceneInfo) {}
    override fun onCreate(activity: Activity?) {}
    override fun onPause(activity: Activity?) {}
    override fun onResume(activity: Activity?) {}
    override fun onDestroy(activity: Activity?) {}
    /**
     * The failure is reported synchronously, inside this call, whatever the type.
     */
    override fun loadAd(context: Context, type: String, callback: LoadCallback?) {
        // A null callback means the failed load is heard by no one.
        callback?.onResult(false)
    }
}
