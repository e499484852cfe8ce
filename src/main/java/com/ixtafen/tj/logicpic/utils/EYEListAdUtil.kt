/*
 * Picks native app ads from a remote config and places them at list positions according to
 * AdApp.defaultDisplayRule. init fills the companion configList, which all instances share and
 * which also serves as the lock for getNativeAd, click and the fill. If the list stays empty, a
 * repeating timer retries init and calls onReLoad until it returns true. getNativeAd, called per
 * list position, hands out copies of config entries and records them in this instance's showList.
 * click opens the store page and swaps in another unshown ad at the same position.
 */
package com.ixtafen.tj.logicpic.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.ixtafen.nativead.AdApp
import com.ixtafen.nativead.AdConfig
import com.ixtafen.nativead.NativeAdManager
import com.tjbaobao.framework.base.BaseApplication
import com.tjbaobao.framework.utils.BaseTimerTask
import com.tjbaobao.framework.utils.LogUtil
import ads.nativead.AdConfigParser
import kotlin.math.abs
import kotlin.math.min

class EYEListAdUtil(val onListener: OnListener) {

    class AdInfo{
        lateinit var nativeAd:AdApp
        var isShow:Boolean=false
        var position:Int=-1
        /**
         * Copies the fields, but nativeAd stays the same AdApp object, so weight changes made
         * through a copy also reach the configList entry.
         */
        fun createNewInfo():AdInfo{
            val newInfo=AdInfo()
            newInfo.nativeAd = nativeAd
            newInfo.isShow = isShow
            newInfo.position = position
            return newInfo
        }
    }

    /**
     * Ads handed out by this instance, in order; the last entry sets where the next ad may appear.
     */
    private val showList=mutableListOf<AdInfo>()

    /**
     * Gap between ad positions, rolled in [min, max) of the two rule intervals; for example,
     * interval 3 and interval2 6 give 3, 4 or 5.
     */
    private var intervalRandom=3

    private var isStart=false

    private fun startTimer():EYEListAdUtil{
        if (!isStart){
            isStart=true
            timerTask.startTimer(0,3000)
        }
        return this
    }

    fun destroy(){
        isStart=false
        timerTask.stopTimer()
    }

    private val timerTask=object :BaseTimerTask(){
        override fun run() {
            // While no ads are loaded, each tick retries init and notifies only once ads appear;
            // after that it notifies on every tick until onReLoad returns true.
            if (configList.size == 0) {
                init()
                if (configList.size > 0) {
                    //回调onReLoad
                    if (onListener.onReLoad()){
                        stopTimer()
                    }
                }
            }else{
                //回调onReLoad
                if (onListener.onReLoad()){
                    stopTimer()
                }
            }
        }
    }

    private fun getLastAdPosition(): Int {
        if (showList.size == 0) return -1
        return showList[showList.size - 1].position
    }


    /**
     * True when every ad not currently shown has weight 0 or less, meaning no fresh ad is left to
     * swap in.
     */
    private fun isAllRead(): Boolean {
        for (info in configList) {
            if (!isShow(info)) {
                if (info.nativeAd.weight > 0) {
                    return false
                }
            }
        }
        return true
    }

    private fun resetWeight() {
        for (info in configList) {
            info.nativeAd.weight = 1
        }
    }

    /**
     * Matches by imageUrl, so distinct entries with the same image count as shown.
     */
    private fun isShow(info: AdInfo): Boolean {
        for (showInfo in showList) {
            if (showInfo.nativeAd.imageUrl == info.nativeAd.imageUrl) {
                return true
            }
        }
        return false
    }

    /**
     * Returns an ad only for the exact next slot: rule.offset for the first ad, then the last ad's
     * position plus intervalRandom. Every other position gets null, so a slot that is never
     * queried stops all later ads.
     */
    fun getNativeAd(position: Int): AdInfo? {
        synchronized(configList) {
        val rule = AdApp.defaultDisplayRule
        val last = getLastAdPosition()
        var firstOffset = rule.offset
        if (last != -1) {
            firstOffset = last + intervalRandom
        }
        var showCount = showList.size
        val totalCount = rule.count
        if (totalCount == 0) {
            return null
        }
        // With repeat, the index wraps: with count 3 and 4 ads shown, index 1 is picked. Without
        // repeat, once showCount reaches count, no more ads are given.
        if (rule.repeat) {
            if (showCount >= totalCount) {
                showCount %= totalCount
            }
        }
        // Also null when the index passes the loaded entries, for example count 5 but only 2
        // entries.
        if (showCount >= configList.size) {
            return null
        }
        if (position == firstOffset && showCount < rule.count) {
            intervalRandom = min(rule.interval, rule.interval2) + (Math.random() * abs(rule.interval2 - rule.interval)).toInt()
            if (showCount < configList.size) {
                val info = configList[showCount]
                val newInfo=info.createNewInfo()
                newInfo.isShow=true
                newInfo.position=position
                showList.add(newInfo)
                return newInfo
            }
        }
        return null
        }
    }

    /**
     * Resets weights if nothing fresh remains, drops the clicked copy, zeroes its weight and sorts
     * ascending so clicked ads move to the front. It then opens the store and returns the
     * highest-weight unshown ad at the clicked position, or null if all are shown.
     */
    fun click(context: Context, info: AdInfo): AdInfo? {
        synchronized(configList) {
        if (isAllRead()) {
            resetWeight()
        }
        // AdInfo does not override equals, so removal is by identity.
        showList.remove(info)
        info.nativeAd.weight = 0
        // Reordering configList also changes which entry getNativeAd picks for a given show count.
        configList.sortWith { info, info2 -> info.nativeAd.weight.compareTo(info2.nativeAd.weight) }
        val pkg = info.nativeAd.pkg
        //rate
        rate(context, pkg)

        for (i in configList.indices.reversed()) {
            val info1 = configList[i]
            if (!isShow(info1)) {
                val newInfo = info1.createNewInfo()
                newInfo.isShow = true
                newInfo.position = info.position
                showList.add(newInfo)
                return newInfo
            }
        }
        return null
        }
    }

    /**
     * Once cleared, the next getNativeAd starts again at rule.offset and index 0.
     */
    fun resetShow() {
        for (info in showList) {
            info.isShow = false
        }
        showList.clear()
    }

    /**
     * Loads only while configList is empty. Config parsing and install checks run outside the
     * lock, and the fill runs under it with a second emptiness check, so concurrent calls add
     * entries once.
     */
    fun init(): EYEListAdUtil {
        if (configList.size==0) {
            val context=BaseApplication.getContext()
            val rule = AdApp.defaultDisplayRule
            val configValue = (NativeAdManager.configStore as AdConfigParser).getConfigValue("native_ads")
            try { NativeAdManager.appVersionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName } catch (e: PackageManager.NameNotFoundException) { e.printStackTrace() }

            // An empty config string, disabled native ads or any parse failure all give no ads.
            val ads = if (TextUtils.isEmpty(configValue) || !NativeAdManager.isNativeAdEnabled()) { emptyList<AdApp>() } else {
                try {
                    val adConfig = AdConfig.parse(null, configValue, false)
                    val defaultDisplayRule = AdApp.defaultDisplayRule
                    val rule1 = adConfig.listConfig
                    // Overwrites the shared default rule with the config's list settings, which
                    // affects every instance.
                    defaultDisplayRule.count = rule1.count
                    defaultDisplayRule.offset = rule1.offset
                    defaultDisplayRule.interval = rule1.interval
                    defaultDisplayRule.interval2 = rule1.interval2
                    defaultDisplayRule.repeat = rule1.repeat

                    // keep only the apps that are not installed on this device
                    val apps = arrayListOf<AdApp>()
                    for (i in adConfig.apps.indices) {
                        val app = adConfig.apps[i]
                        val pkg = (app as AdConfig.AdAppEntry).pkg

                        var installed = false
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed, which leaves installed false.
                        try { installed = context.packageManager.getPackageInfo(pkg, 0) != null } catch (e: PackageManager.NameNotFoundException) {}

                        if (!installed) { apps.add(app) }
                    }
                    apps
                }catch (e:Exception){
                    e.printStackTrace()
                    emptyList<AdApp>()
                }
            }
            synchronized(configList) {
                if (configList.size == 0) for (ad in ads){
                    val adInfo=AdInfo()
                    adInfo.nativeAd=ad
                    adInfo.isShow=false
                    configList.add(adInfo)
                }
            }
        }
        if (configList.size==0) startTimer()
        val rule = AdApp.defaultDisplayRule
        intervalRandom = min(rule.interval, rule.interval2) + (Math.random() * abs(rule.interval2 - rule.interval)).toInt()

        return this
    }

    /**
     * Opens the Play Store app's details page for pkg; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it. Returns false if the start throws, for example when the store app is
     * absent.
     */
    fun rate(context: Context, pkg: String): Boolean {
        return try {
            val uri = Uri.parse("market://details?id=$pkg")
            val intent = Intent("android.intent.action.VIEW", uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            LogUtil.exception(e)
            false
        }
    }

    interface OnListener{
        @WorkerThread
        fun onReLoad():Boolean
    }

    companion object {
        fun create(listener:OnListener):EYEListAdUtil{
            return EYEListAdUtil(listener).init()
        }
        private val configList=mutableListOf<AdInfo>()

    }
}
