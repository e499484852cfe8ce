/*
 * Declares what an ad network adapter must provide: availability checks paired with show calls for
 * banner, interstitial, splash, video and native formats, hide calls for banner and native, and a
 * config factory. Show methods receive a SceneInfo describing the placement and return a Boolean
 * result.
 */
package com.ixtafen.lib.ad.adapter

import android.content.Context
import android.view.ViewGroup
import app.nested.CacheHolder
import com.ixtafen.lib.ad.anno.AdType
import com.ixtafen.lib.ad.info.SceneInfo

interface AdOperations {
    fun isBannerSupported(context: Context): Boolean
    fun showBanner2(context: Context, group: ViewGroup, info: SceneInfo): Boolean
    fun hideBanner2(context: Context, group: ViewGroup?)
    fun hasInterstitialAd(context: Context): Boolean
    fun showInterstitial(context: Context, info: SceneInfo): Boolean
    fun hasSplash(context: Context): Boolean
    fun showSplash(context: Context, group: ViewGroup, info: SceneInfo): Boolean
    fun hasVideo(context: Context): Boolean
    fun showVideo(context: Context, info: SceneInfo): Boolean
    fun showNative2(context: Context, group: ViewGroup, info: SceneInfo): Boolean
    fun hideNative2(context: Context, info: SceneInfo)
    fun isAdTypeSupported(context: Context, @AdType type: String): Boolean
    fun hasInterstitial(context: Context): Boolean
    /**
     * The SdkX implementation returns a new CacheHolder on each call.
     */
    fun createConfig(): CacheHolder
}
