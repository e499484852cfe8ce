/*
 * Declares the contract that one ad platform fulfils for IxtafenAd: setup (init,
 * attachBaseContext), listener registration, availability checks per format, showing and hiding,
 * activity lifecycle forwarding and preloading. T is the ad-info type that the platform hands to
 * its AdListener2 listeners.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import callback.AdListener2
import callback.LoadCallback
import com.ixtafen.lib.ad.anno.AdType
import com.ixtafen.lib.ad.info.SceneInfo

/**
 * An ad platform behind IxtafenAd. The has calls tell whether an ad can be shown now; the show
 * calls return whether the show was started.
 */
interface AdAdapter<T> {
    fun getName(): String
    fun init(application: Application)
    fun isInit(): Boolean
    /**
     * Returns the context to use in place of baseContext; activity may be null.
     */
    fun attachBaseContext(baseContext: Context, activity: Activity?): Context
    fun addAdListener(listener: AdListener2<T>)
    fun removeAdListener(listener: AdListener2<T>)
    fun hasSplash(context: Context): Boolean
    fun hasVideo(context: Context): Boolean
    fun hasInterstitialVideo(context: Context): Boolean
    fun hasInterstitial(context: Context): Boolean
    fun hasBanner(context: Context): Boolean
    /** in px */
    fun getBannerHeight(context: Context): Int
    /**
     * The listener may be null here and for interstitials, but a video show needs one.
     */
    fun showSplash(context: Context, container: ViewGroup, sceneInfo: SceneInfo, listener: AdListener2<T>?): Boolean
    fun showInterstitial(context: Context, sceneInfo: SceneInfo, listener: AdListener2<T>?): Boolean
    /**
     * Unlike splash and interstitial, the listener is required.
     */
    fun showVideo(context: Context, sceneInfo: SceneInfo, listener: AdListener2<T>): Boolean
    fun showBanner(context: Context, container: ViewGroup, sceneInfo: SceneInfo): Boolean
    fun hideBanner(context: Context, sceneInfo: SceneInfo)
    fun showNative(context: Context, container: ViewGroup, sceneInfo: SceneInfo): Boolean
    fun hideNative(context: Context, sceneInfo: SceneInfo)
    /**
     * The lifecycle calls take a nullable activity, so an implementation has to cope with none.
     */
    fun onCreate(activity: Activity?)
    fun onPause(activity: Activity?)
    fun onResume(activity: Activity?)
    fun onDestroy(activity: Activity?)
    /**
     * type is one of the AdType strings; callback may be null, so the outcome can go unheard.
     */
    fun loadAd(context: Context, @AdType type: String, callback: LoadCallback?)
}
