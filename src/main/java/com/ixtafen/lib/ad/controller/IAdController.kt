package com.ixtafen.lib.ad.controller

import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo

/** The app's ad policy: which scenes may show which ads. Set with IxtafenAd.setAdController. */
interface IAdController {
    fun canShowSplash(sceneInfo: SceneInfo): Boolean
    fun canShowVideo(sceneInfo: SceneInfo): Boolean
    fun canShowInterstitialVideo(sceneInfo: SceneInfo): Boolean
    fun canShowInterstitial(sceneInfo: SceneInfo): Boolean
    fun canShowBanner(sceneInfo: SceneInfo): Boolean
    fun canShowNative(sceneInfo: SceneInfo): Boolean
    fun onAdShow(adInfo: AdInfo)
    fun onAdClose(adInfo: AdInfo)
    fun canCloseBanner(): Boolean
    /** whether every ad the policy knows is switched on */
    fun onCheck(): Boolean
    /** the policy in words, for the debug console */
    fun onGetExplain(): String?
}
