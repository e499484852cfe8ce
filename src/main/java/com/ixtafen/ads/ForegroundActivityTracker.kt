/*
 * Keeps the shared currentActivity pointing at the latest app activity, updating it on create,
 * start and resume, and skipping activities whose class names match a fixed list of ad and
 * platform package names.
 */
package com.ixtafen.ads

import android.app.Activity
import android.os.Bundle

internal class ForegroundActivityTracker : ActivityCallbacksAdapter() {
    private val excludedPrefixes = listOf(
        "com.bytedance", "com.mbridge", "com.anythink", "cn.com.chinatelecom",
        "cn.m4399", "com.kwad", "com.qq", "com.ss.android", "com.tencent",
        "com.huawei", "com.baidu", "com.google", "com.android", "com.applovin",
        "com.chartboost", "com.inmobi", "com.facebook", "com.vungle", "com.smaato",
        "com.adcolony", "com.ironsource", "com.fyber", "com.unity3d", "com.alxad",
        "com.amazon", "net.pubnative.lite"
    )

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        trackActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        trackActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        trackActivity(activity)
    }

    // Activities of ad SDKs and platform packages never become the current activity
    private fun trackActivity(activity: Activity) {
        val name = activity.javaClass.name
        // Matches by substring, not by prefix: a name containing any listed string anywhere, such
        // as com.google.android.gms.ads.AdActivity or a.com.qq.B, is skipped and currentActivity
        // keeps its previous value.
        excludedPrefixes.all { !name.contains(it) }.let { valid ->
            if (valid) currentActivity = activity
        }
    }
}
