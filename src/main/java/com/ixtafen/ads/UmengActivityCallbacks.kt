package com.ixtafen.ads

import android.app.Activity
import com.umeng.analytics.MobclickAgent

/**
 * Reports every activity's resume and pause to MobclickAgent. Other lifecycle events stay no-ops.
 */
class UmengActivityCallbacks : ActivityCallbacksAdapter() {
    override fun onActivityResumed(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        MobclickAgent.onPause(activity)
    }

}
