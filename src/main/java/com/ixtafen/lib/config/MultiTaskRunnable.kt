package com.ixtafen.lib.config

import ads.nativead.AppUtils
import ads.nativead.Logger2
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Message
import android.widget.TextView
import com.ixtafen.nativead.NativeAdManager
import com.ixtafen.tj.logicpic.activity.Course2Activity
import com.ixtafen.tj.logicpic.activity.GameActivity
import com.ixtafen.tj.logicpic.activity.IndexActivity
import com.ixtafen.tj.logicpic.activity.ShareAppActivity
import com.ixtafen.tj.logicpic.dialog.IndexStaminaDialog
import com.ixtafen.tj.logicpic.model.list.IndexInfo
import com.ixtafen.tj.logicpic.ui.FrameAnimationView
import com.ixtafen.tj.logicpic.ui.GameView
import com.ixtafen.tj.logicpic.utils.ShareUtil
import com.logic.nono.pixel.R
import com.tjbaobao.framework.utils.Tools
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.CountDownLatch

/**
 * Runnable that performs one of several posted tasks, chosen by [taskType],
 * on the two stored arguments [first] and [second].
 */
class MultiTaskRunnable(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val taskType: Int) : Runnable {

   // Variant whose string argument is stored as [first].
   constructor(second: Any?, first: String?, taskType: Int) : this(first, second, taskType)

   /**
    * Each branch casts first and second to fixed types, and a mismatch throws ClassCastException.
    */
   override fun run() {
      when (taskType) {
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
               // Both streams are closed by use even when copying throws. Marking and notifying
               // happen only after copy and flush succeed.
               BufferedInputStream(url.openStream()).use { inputStream ->
                  FileOutputStream(manager.getImagePath(imageUrl)).use { fileOutputStream ->
                     AppUtils.copy(inputStream, fileOutputStream)
                     fileOutputStream.flush()
                     // The contains check keeps the prefs write and set insert to once per URL,
                     // even for repeated downloads.
                     if (!manager.downloadedKeys.contains(imageUrl)) {
                        manager.downloadPrefs.edit().putBoolean(manager.hashKey(imageUrl), true).apply()
                        manager.downloadedKeys.add(imageUrl)
                     }
                     Logger2.debug("download success $imageUrl")
                     // Message.obtain reuses a pooled message; what 1 carries the URL to
                     // mainHandler.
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
         3 -> {
            val activity: Course2Activity = first as Course2Activity
            val canvasConfig: GameView.CanvasConfig = second as GameView.CanvasConfig
            // The config is applied only while the course is at step 0; later steps drop it.
            if (activity.courseStep == 0) {
               activity.applyCanvasConfig(canvasConfig, 0)
            }
            return
         }
         4 -> {
            val function = second as ((Int, String) -> Unit)
            val path: String = first as String
            // The callback always receives 0 with the path.
            function.invoke(0, path)
            return
         }
         5 -> {
            val task: GameActivity.GameTimerTask = second as GameActivity.GameTimerTask
            val activity: GameActivity = first as GameActivity
            // The value is read before the increment, so the display trails task.time by one. For
            // example, 5 is shown and task.time becomes 6.
            val time: Int = task.time
            activity.updateTimeDisplay(time)
            task.time = task.time + 1
            return
         }
         6 -> {
            val activity: IndexActivity = first as IndexActivity
            val info: IndexInfo = second as IndexInfo
            // The level is relative to startNum. For example, info.level 40 with startNum 36 gives
            // 4. The last argument uses integer division, so 40 / 18 is 2.
            val level: Int = info.level - activity.startNum
            GameActivity.start(activity, 1001, info.code, info.data, level, activity.theme.theme, info.name, info.level / 18)
            // Overriding right after start replaces the default transition for that launch.
            activity.getActivity().overridePendingTransition(R.anim.app_activity_alpha_in_anim, R.anim.app_no_activity_transfer_anim_out)
            return
         }
         7 -> {
            // Here first is the path and second the activity.
            val activity: ShareAppActivity = second as ShareAppActivity
            val outPath: String = first as String
            Tools.showToast(activity.getString(R.string.share_activity_copy_success))
            val copyTag: String = activity.getString(R.string.copy_tag)
            // "clipboard" is the Context.CLIPBOARD_SERVICE name; copy_tag is copied, not outPath.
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
            dialog.findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).setText(fillStr)
            // 0 is View.VISIBLE.
            dialog.findViewById<TextView>(com.ixtafen.tj.logicpic.R.id.tvTitle).setVisibility(0)
            return
         }
         9 -> {
            val view: FrameAnimationView = first as FrameAnimationView
            // A null bitmap is passed through and clears the image.
            val bitmap: Bitmap? = second as Bitmap?
            view.setImageBitmap(bitmap)
            return
         }
         10 -> {
            GameView.startHideAnim(first as GameView, second as GameView.AnimInfo)
            return
         }
         else -> {}
      }
   }
}
