/*
 * Runs one of many small tasks, picked by the integer taskType, against the two objects captured
 * at construction, so one Runnable class can stand in for many separate callbacks. Each case casts
 * first and second to the types it expects and then either does the work inline or forwards both
 * to a method on one of them. The pairing of code, argument order and types is fixed only by
 * whoever builds the instance. The runnable keeps no mutable state of its own; anything that lasts
 * between runs, such as a timer count or download bookkeeping, lives in the objects it was given.
 */
package com.ixtafen.lib.config

import ads.nativead.AppUtils
import ads.nativead.Logger2
import android.app.job.JobParameters
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Message
import android.widget.TextView
import com.ixtafen.nativead.NativeAdManager
import com.ixtafen.policy.EwPolicyWebView
import com.ixtafen.tj.logicpic.activity.Course2Activity
import com.ixtafen.tj.logicpic.activity.GameActivity
import com.ixtafen.tj.logicpic.activity.IndexActivity
import com.ixtafen.tj.logicpic.activity.ShareAppActivity
import com.ixtafen.tj.logicpic.dialog.IndexStaminaDialog
import com.ixtafen.tj.logicpic.model.list.IndexInfo
import com.ixtafen.tj.logicpic.ui.FrameAnimationView
import com.ixtafen.tj.logicpic.ui.GameView
import com.ixtafen.tj.logicpic.utils.ShareUtil
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.logic.nono.pixel.R
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.banner.widget.BannerView
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.linkhandler.IntentLauncher
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.network.Callback
import com.smaato.sdk.core.util.Intents
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter
import com.tjbaobao.framework.utils.Tools
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.CountDownLatch
import handlers.ValueHandler
import policy.PolicyBuilder
import sdk.core.Prefs
import providers.LazyProviderSet
import providers.LateProvider

/**
 * Runnable that performs one of several posted tasks, chosen by [taskType],
 * on the two stored arguments [first] and [second].
 */
class MultiTaskRunnable(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val taskType: Int) : Runnable {

   // Variant whose string argument is stored as [first].
   constructor(second: Any?, first: String?, taskType: Int) : this(first, second, taskType)

   /**
    * A taskType that matches no numbered case, including any negative value, falls into the else
    * branch. If first or second has a runtime type that does not fit the casts of its case, the
    * run throws.
    */
   override fun run() {
      when (taskType) {
         0 -> {
            // commit() writes synchronously and its boolean result is ignored; under the
            // SharedPreferences contract a null value removes the key instead of storing null.
            val editor: SharedPreferences.Editor = Prefs.instance.preferences.edit()
            editor.putString(first as String?, second as String?)
            editor.commit()
            return
         }
         1 -> {
            val manager: NativeAdManager = second as NativeAdManager
            val imageUrl: String = first as String
            val url: URL
            try {
               url = URL(imageUrl)
            } catch (e: MalformedURLException) {
               e.printStackTrace()
               Logger2.debug("MalformedURLException $imageUrl")
               return
            }

            try {
               // Both streams are closed by use even when copying throws. Any exception in this
               // block, from opening the connection to sending the message, is caught below and
               // only logged, so a failed download posts nothing.
               BufferedInputStream(url.openStream()).use { inputStream ->
                  FileOutputStream(manager.getImagePath(imageUrl)).use { fileOutputStream ->
                     AppUtils.copy(inputStream, fileOutputStream)
                     fileOutputStream.flush()
                     // downloadedKeys guards the preference write, so downloading the same URL
                     // again rewrites the file but does not write the hashKey flag again.
                     if (!manager.downloadedKeys.contains(imageUrl)) {
                        manager.downloadPrefs.edit().putBoolean(manager.hashKey(imageUrl), true).apply()
                        manager.downloadedKeys.add(imageUrl)
                     }
                     Logger2.debug("download success $imageUrl")
                     // The main thread learns of success through a message with what = 1 and the
                     // URL as obj, sent only after the file has been flushed.
                     val message: Message = Message.obtain()
                     message.what = 1
                     message.obj = imageUrl
                     manager.mainHandler.sendMessage(message)
                  }
               }
            } catch (e: Exception) {
               e.printStackTrace()
               Logger2.debug("download failed $imageUrl")
            }
            return
         }
         2 -> {
            val webView: EwPolicyWebView = first as EwPolicyWebView
            val builder: PolicyBuilder = second as PolicyBuilder
            // No base or history URL; builder.buildHtml() is loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, builder.buildHtml(), "text/html", "UTF-8", null)
            return
         }
         3 -> {
            val activity: Course2Activity = first as Course2Activity
            val canvasConfig: GameView.CanvasConfig = second as GameView.CanvasConfig
            // The configuration is applied only while the course is still at step 0, so a run that
            // fires after the user has advanced does nothing.
            if (activity.courseStep == 0) {
               activity.applyCanvasConfig(canvasConfig, 0)
            }
            return
         }
         4 -> {
            val function = second as ((Int, String) -> Unit)
            val path: String = first as String
            // The callback receives a fixed 0 as its first argument and the stored path as its
            // second.
            function.invoke(0, path)
            return
         }
         5 -> {
            val task: GameActivity.GameTimerTask = second as GameActivity.GameTimerTask
            val activity: GameActivity = first as GameActivity
            // The value is read before the increment, so a task holding time 5 shows 5 and keeps 6
            // for its next run.
            val time: Int = task.time
            activity.updateTimeDisplay(time)
            task.time = task.time + 1
            return
         }
         6 -> {
            val activity: IndexActivity = first as IndexActivity
            val info: IndexInfo = second as IndexInfo
            // The level is relative to the activity's startNum: info.level 40 with startNum 36
            // gives 4. The last argument uses integer division, so 40 / 18 gives 2.
            val level: Int = info.level - activity.startNum
            GameActivity.start(activity, 1001, info.code, info.data, level, activity.theme.theme, info.name, info.level / 18)
            // The transition override comes right after the start call, so it applies to that
            // launch.
            activity.getActivity().overridePendingTransition(R.anim.app_activity_alpha_in_anim, R.anim.app_no_activity_transfer_anim_out)
            return
         }
         7 -> {
            val activity: ShareAppActivity = second as ShareAppActivity
            val outPath: String = first as String
            // The clipboard gets the copy_tag string, not the file; the file at outPath is then
            // shared with the share_tip text and the authorities string.
            Tools.showToast(activity.getString(R.string.share_activity_copy_success))
            val copyTag: String = activity.getString(R.string.copy_tag)
            val clipboardManager: ClipboardManager = activity.getSystemService("clipboard") as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", copyTag))
            val shareTip: String = Tools.getResString(R.string.share_tip)
            val authorities: String = Tools.getResString(R.string.authorities)
            ShareUtil.shareFile(activity, null, outPath, shareTip, authorities)
            return
         }
         8 -> {
            val dialog: IndexStaminaDialog = second as IndexStaminaDialog
            val fillStr: String = first as String
            // setVisibility(0) is View.VISIBLE, so the title shows fillStr even if it was hidden
            // before.
            dialog.findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).setText(fillStr)
            dialog.findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).setVisibility(0)
            return
         }
         9 -> {
            val view: FrameAnimationView = first as FrameAnimationView
            // The cast allows null, which is passed straight to setImageBitmap.
            val bitmap: Bitmap? = second as Bitmap?
            view.setImageBitmap(bitmap)
            return
         }
         10 -> {
            GameView.startHideAnim(first as GameView, second as GameView.AnimInfo)
            return
         }
         11 -> {
            // In this case and in cases 15 to 25 and 27, first and second are only forwarded as
            // the two arguments of a static method on the named class; the order follows each
            // method's parameter list.
            JobInfoSchedulerService.a(first as JobInfoSchedulerService, second as JobParameters)
            return
         }
         12 -> {
            val lateProvider = first as LateProvider<Any?>
            val provider = second as Provider<Any?>
            // A LateProvider accepts a provider only once: any delegate other than NOT_PROVIDED
            // means one was already set, and the run fails with IllegalStateException.
            if (lateProvider.delegate !== LateProvider.NOT_PROVIDED) {
               throw IllegalStateException("provide() can be called only once.")
            }

            // The pending handler is cleared and the delegate set under the provider's monitor, so
            // any code that synchronizes on it sees one state or the other. The handler is called
            // after the lock is released, so its callback never runs while that monitor is held.
            val handler = synchronized(lateProvider) {
               val pending = lateProvider.handler
               lateProvider.handler = null
               lateProvider.delegate = provider
               pending
            }

            handler.handle(provider)
            return
         }
         13 -> {
            val lazySet = first as LazyProviderSet<Any?>
            val provider = second as Provider<Any?>

            // A null values means the set has not been filled yet, so the provider is queued in
            // pendingProviders; otherwise get() is called at once and its result added. Holding
            // the set's monitor makes the check and the add one step for any code that
            // synchronizes on the same set.
            synchronized(lazySet) {
               val values = lazySet.values
               if (values == null) {
                  lazySet.pendingProviders.add(provider)
               } else {
                  values.add(provider.get())
               }
            }

            return
         }
         14 -> {
            // The handler is the entry's key and the value is not used; second supplies the event.
            val entry = first as Map.Entry<*, *>
            (entry.key as EventHandler<Any?>).handle(second as Event<Any?>)
            return
         }
         15 -> {
            IronSourceThreadManager.b(first as Runnable, second as CountDownLatch)
            return
         }
         16 -> {
            LevelPlayNativeAd.b(first as LevelPlayNativeAd, second as IronSourceError)
            return
         }
         17 -> {
            com.ironsource.mediationsdk.testSuite.a_2.c(first as com.ironsource.mediationsdk.testSuite.a_2, second as TestSuiteActivity)
            return
         }
         18 -> {
            // Here the receiver comes from second and the String from first, the reverse of the
            // neighbouring cases.
            com.ironsource.mediationsdk.testSuite.e.b_2.c(second as com.ironsource.mediationsdk.testSuite.e.b_2, first as String)
            return
         }
         19 -> {
            BannerViewModel.j(first as Consumer<Any?>, second as BannerView)
            return
         }
         20 -> {
            AppBackgroundAwareHandler.a(first as AppBackgroundAwareHandler, second as Runnable)
            return
         }
         21 -> {
            IntentLauncher.a(first as IntentLauncher, second as Intent)
            return
         }
         22 -> {
            LinkHandler.c(first as LinkHandler, second as List<Nothing>)
            return
         }
         23 -> {
            SmaatoSdkRepository.a(first as SmaatoSdkRepository, second as List<Nothing>)
            return
         }
         24 -> {
            SmaatoSdkRepository.i(first as Consumer<Any?>, second as Throwable)
            return
         }
         25 -> {
            SmaatoSdkRepository.d(first as SmaatoSdkRepository, second as Consumer<Any?>)
            return
         }
         26 -> {
            val networkCall: com.smaato.sdk.core.network.g_2 = first as com.smaato.sdk.core.network.g_2
            val callback = second as Callback
            try {
               // The response from call() is closed by use once onResponse returns, even if it
               // throws. An exception from call() or from onResponse itself is passed through
               // networkCall.b to onFailure.
               networkCall.call().use { response ->
                  callback.onResponse(networkCall, response)
               }
            } catch (e: Exception) {
               callback.onFailure(networkCall, networkCall.b(e))
            }
            return
         }
         27 -> {
            Intents.a(first as Context, second as Intent)
            return
         }
         28 -> {
            // second is passed on without a cast, so any value, including null, reaches
            // handleValue.
            ValueHandler.handleValue(first as ValueHandler, second)
            return
         }
         else -> {
            // Every taskType outside 0 to 28 lands here; as in case 18, the String comes from
            // first and second supplies the reporter.
            AdQualityViolationReporter.a(second as AdQualityViolationReporter, first as String)
            return
         }
      }
   }
}
