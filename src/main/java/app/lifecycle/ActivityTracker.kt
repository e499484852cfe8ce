/*
 * Tracks activities through lifecycle callbacks that register installs: creation pushes an
 * activity onto a stack, resumption makes it the current one, and destruction removes it from the
 * stack. The getters check the finishing and destroyed state before they return anything, and they
 * drop any stale reference they find. Nothing is tracked until register runs, and activities
 * created before that call never enter the stack.
 */
package app.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ixtafen.ads.ActivityCallbacksAdapter
import com.ixtafen.lib.sdk.helper.LifeTimeHelper
import com.ixtafen.lib.log.IxtafenLog
import java.util.Stack

/**
 * Activity栈管理类
 */
@SuppressLint("StaticFieldLeak")
object ActivityTracker {
    /**
     * Handler on the main thread; its messages with what 0 are removed once the last tracked
     * activity is destroyed.
     */
    val handler = Handler(Looper.getMainLooper())

    private var counter = 0
    /**
     * Holds the last resumed activity; pausing does not clear it, so it can point to a paused
     * activity.
     */
    private var currentActivity: Activity? = null
    private val activityStack = Stack<Activity>()

    /**
     * Feeds the stack from the application's activities: created ones are pushed, the resumed one
     * is current, destroyed ones leave. The play time counts while an activity is resumed.
     */
    @JvmStatic
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(object : ActivityCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.push(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
                LifeTimeHelper.onResume()
            }

            override fun onActivityPaused(activity: Activity) {
                LifeTimeHelper.onPause()
            }

            override fun onActivityDestroyed(activity: Activity) {
                // The label is needed because the bare name would call this callback itself and
                // recurse without end.
                this@ActivityTracker.onActivityDestroyed(activity)
            }
        })
    }

    /**
     * Returns the hash code in decimal, e.g. "123456"; SceneAd joins it into keys such as
     * "banner_123456".
     */
    fun getActivityKey(activity: Activity): String {
        return activity.hashCode().toString()
    }

    /**
     * 获取首页Activity
     * */
    @JvmStatic
    fun getHomeActivity(): Activity? {
        if (activityStack.isEmpty()) {
            IxtafenLog.logLibError("ActivityManager", "getHomeActivity:null")
            return null
        }

        // last() is the most recently pushed activity; if that one is finishing, it is dropped and
        // null is returned, so the next call checks the entry below it.
        val activity = activityStack.last()
        if (activity.isFinishing || activity.isDestroyed) {
            activityStack.remove(activity)
            IxtafenLog.logLibError("ActivityManager", "getHomeActivity:isDestroyed")
            return null
        }

        return activity
    }

    @JvmStatic
    fun getNowActivity(): Activity? {
        val activity = currentActivity
        if (activity == null) {
            IxtafenLog.logLibError("ActivityManager", "getNowActivity:null")
        } else if (activity.isFinishing || activity.isDestroyed) {
            currentActivity = null
            IxtafenLog.logLibError("ActivityManager", "getNowActivity:isDestroyed")
        } else {
            return activity
        }
        return null
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        // Activities that are not tracked are ignored. When the stack empties, the current
        // activity is cleared as well.
        if (activityStack.contains(activity)) {
            IxtafenLog.logLibInfo("ActivityManager", "onDestroy:${describeActivity(activity)}")
            activityStack.remove(activity)

            if (activityStack.isEmpty()) {
                IxtafenLog.logLibInfo("ActivityManager", "exit")
                currentActivity = null
                handler.removeMessages(0)
            }
        }
    }

    fun describeActivity(activity: Activity): String {
        return "${activity.javaClass.simpleName}(${activity.hashCode()})"
    }
}
