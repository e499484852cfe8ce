package com.ixtafen.tj.logicpic.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixtafen.lib.config.MultiTaskRunnable
import com.ixtafen.tj.logicpic.utils.AppConstantUtil
import com.ixtafen.tj.logicpic.utils.ShareUtil
import com.tjbaobao.framework.utils.RxJavaUtil
import java.io.FileOutputStream

/**
 * Builds the file to share or save (the level's finished picture, copied to the share folder) on the IO thread
 * and hands its path to [onCreated] on the main thread (MultiTaskRunnable task 4).
 */
class ShareRunnable(
    private val activity: GameActivity,
    callback: ShareUtil.ShareListener,
    private val tag: ShareUtil.Companion.TagShareEnum,
    private val onCreated: (Int, String) -> Unit,
) : RxJavaUtil.IOTask {
    override fun onIOThread() {
        val path = AppConstantUtil.getShareImagePath() + activity.code + "_" + tag.name.lowercase() + ".png"
        BitmapFactory.decodeFile(GameActivity.getImagePath(activity.code))?.let { bitmap ->
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        activity.handler.post(MultiTaskRunnable(path, onCreated, 4))
    }
}
