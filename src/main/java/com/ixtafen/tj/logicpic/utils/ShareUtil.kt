/*
 * Connects host-supplied views to sharing actions. init asks the listener for one view per tag and
 * attaches a click handler to each. A click records the tag, checks storage permission if the
 * listener asks for it, and then lets the listener build the resource. The listener calls back
 * into shareByOnClick with the resource type and file path. That method either sends an
 * ACTION_SEND intent with a FileProvider content URI, optionally limited to the app whose package
 * or activity name contains a target string, or, for LOCAL, records the file in MediaStore. When
 * permission has to be requested, the host must forward onRequestPermissionsResult so the recorded
 * tag can resume the flow.
 */
package com.ixtafen.tj.logicpic.utils

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.tjbaobao.framework.base.BaseApplication
import com.tjbaobao.framework.utils.FileUtil
import com.tjbaobao.framework.utils.Tools
import media.images.MediaStoreImageSaver
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale

class ShareUtil(private val activity: Activity, private val shareListener: ShareListener) {
    /**
     * Host callbacks. Views, tips, the resource and the FileProvider authority come from the host,
     * and results are reported back to it.
     */
    interface ShareListener {
        fun onInitView(tag: TagShareEnum): View?
        /**
         * 分享前执行的创建
         * */
        fun onCreateRes(tag: TagShareEnum, onStart: (resType: Int, path: String) -> Unit)
        fun onGetShareTip(tag: TagShareEnum): String
        fun onPermissionsSuccess()
        fun onPermissionsRefuse()
        fun onPermissionsRefuseForever()
        fun onShareFail(tag: TagShareEnum)
        fun onShareSuccess(tag: TagShareEnum)
        fun onFileNotFind(path: String)
        fun onSaveLocalSuccess(resType: Int, path: String)
        /**
         * Must name a FileProvider authority the app declares, because getUriForFile resolves the
         * file against that provider's configured paths.
         */
        fun onGetAuthority(): String

        /**
         * When true, a click checks WRITE_EXTERNAL_STORAGE before asking for the resource.
         */
        fun isNeedPermissions(tag: TagShareEnum): Boolean
    }
    companion object{
        /**
         * LOCAL saves to the media store, FACEBOOK, INSTAGRAM and TWI target the package constants
         * below, and ORDER opens a chooser with no target.
         */
        enum class TagShareEnum{
            LOCAL,FACEBOOK,INSTAGRAM,TWI,ORDER
        }
        /**
         * Matched as substrings against the lowercased package and activity names returned by
         * queryIntentActivities.
         */
        const val PCK_FACEBOOK = "com.facebook.katana"
        const val PCK_INSTAGRAM = "com.instagram.android"
        const val PCK_TWI = "com.twitter.android"

        /**
         * Static form of the private shareFile below, taking the authority directly instead of
         * asking the listener. Returns true when the chooser was launched.
         */
        fun shareFile(context : Context,targetPackage:String?,path:String,tip:String,authority:String):Boolean{
            val intent = Intent(Intent.ACTION_SEND)
            when {
                path.contains(".jpg") ||path.contains(".png") -> {
                    intent.type = "image/*"
                }
                path.contains(".mp4") -> {
                    intent.type = "video/mp4"
                }
            }
            val file = File(path)
            val contentUri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(context,authority,file)
            } else {
                contentUri = FileProvider.getUriForFile(context,authority,file)
            }
            intent.putExtra(Intent.EXTRA_STREAM, contentUri)
            // NEW_TASK lets startActivity work from a non-activity context, and the grant flags
            // let the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            var started = false
            // A null target skips filtering, so the chooser lists every app that accepts the
            // intent.
            if (targetPackage == null) {
                started = true
            } else {
                // The query uses the typed intent, so only apps that accept this MIME type are
                // candidates. The first one whose package or activity name contains the target
                // wins, and setPackage limits the chooser to that app.
                val resInfoList = context.packageManager.queryIntentActivities(intent, 0)
                if (resInfoList.isNotEmpty()) {
                    for (resInfo in resInfoList) {
                        if (resInfo.activityInfo.packageName.lowercase(Locale.getDefault()).contains(targetPackage) ||
                            resInfo.activityInfo.name.lowercase(Locale.getDefault()).contains(targetPackage)
                        ) {
                            intent.setPackage(resInfo.activityInfo.packageName)
                            started = true
                            break
                        }
                    }
                }
            }
            if (started) {
                context.startActivity(Intent.createChooser(intent, tip))
            }
            // False only when a target was given and no resolved activity matched it.
            return started
        }
        /**
         * Type codes the listener passes through onCreateRes. For LOCAL they choose between the
         * image and video save paths.
         */
        const val SHARE_RES_TYPE_IMAGE = 0
        const val SHARE_RES_TYPE_VIDEO = 1
    }
    inner class OnShareViewClickListener(private val tag: TagShareEnum):View.OnClickListener{
        override fun onClick(v: View) {
            // Stored before any permission request so onRequestPermissionsResult can resume with
            // the same tag.
            nowClickTag = tag
            if(shareListener.isNeedPermissions(tag)) {
                // 检测是否有写的权限
                val permission: Int = ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // From API 33 on, the permission result is not consulted and the flow goes
                // straight to creating the resource.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                    permission == PackageManager.PERMISSION_GRANTED
                ) {
                    // 有写入权限
                    shareListener.onCreateRes(tag){ resType, path->
                        shareByOnClick(resType,tag,path)
                    }
                } else {
                    // 没有写入权限
                    ActivityCompat.requestPermissions(
                        activity, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                    )
                }
            } else {
                shareListener.onCreateRes(tag){ resType, path->
                    shareByOnClick(resType,tag,path)
                }
            }
        }
    }
    /**
     * Last clicked tag, read again after a permission result. It is null until the first click.
     */
    private var nowClickTag:TagShareEnum? = null

    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Request code matched in onRequestPermissionsResult. Results with any other code are ignored
     * there.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1001


    /**
     * Builds a MediaStore row for the video. The file name is used as title and display name, one
     * timestamp fills the taken, modified and added dates, DATA points at the existing absolute
     * path, and SIZE comes from file.length().
     */
    private fun getVideoContentValues(file: File, timeStamp: Long): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.TITLE, file.name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeStamp)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeStamp)
        values.put(MediaStore.Video.Media.DATE_ADDED, timeStamp)
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        values.put(MediaStore.Video.Media.SIZE, file.length())
        return values
    }
    /**
     * Inserts the image through MediaStoreImageSaver. A FileNotFoundException is only printed, and
     * onSaveLocalSuccess is still called afterwards.
     */
    private fun saveLocalImg(path:String){
        val srcFile = File(path)
        try {
            MediaStoreImageSaver.insertImage(BaseApplication.context.contentResolver, path, "image/*", srcFile.name)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        shareListener.onSaveLocalSuccess(SHARE_RES_TYPE_IMAGE,path)
    }
    /**
     * Inserts a row that references the original file path, then broadcasts a media scan for the
     * returned URI before reporting success with the video type.
     */
    private fun saveLocalVideo(path:String){
        val mediaUri: Uri?
        val srcFile = File(path)
        val resolver = activity.contentResolver
        val contentValues = getVideoContentValues(srcFile, System.currentTimeMillis())
        mediaUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        BaseApplication.context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri))
        shareListener.onSaveLocalSuccess(SHARE_RES_TYPE_VIDEO,path)
    }

    internal fun shareByOnClick(resType:Int,tag: TagShareEnum, path: String) {
        // When Tools.cantOnclik() is true the request is dropped with no listener callback.
        if (Tools.cantOnclik()) {
            return
        }
        // A missing file is reported only through onFileNotFind. Neither onShareFail nor
        // onShareSuccess follows.
        if (!FileUtil.exists(path)) {
            shareListener.onFileNotFind(path)
            return
        }
        when (tag) {
            TagShareEnum.FACEBOOK -> {
                if (!shareFile(activity, PCK_FACEBOOK, path, shareListener.onGetShareTip(tag))) {
                    shareListener.onShareFail(tag)
                    return
                }
            }
            TagShareEnum.INSTAGRAM -> {
                if (!shareFile(activity, PCK_INSTAGRAM, path, shareListener.onGetShareTip(tag))) {
                    shareListener.onShareFail(tag)
                    return
                }
            }
            TagShareEnum.TWI -> {
                if (!shareFile(activity, PCK_TWI, path, shareListener.onGetShareTip(tag))) {
                    shareListener.onShareFail(tag)
                    return
                }
            }
            // The result is not checked here, since a null target makes shareFile return true.
            TagShareEnum.ORDER -> {
                shareFile(activity, null, path, shareListener.onGetShareTip(tag))
            }
            TagShareEnum.LOCAL -> {
                // A resType other than the two constants saves nothing but still reaches
                // onShareSuccess below.
                when(resType){
                    SHARE_RES_TYPE_IMAGE->{
                        saveLocalImg(path)
                    }
                    SHARE_RES_TYPE_VIDEO->{
                        saveLocalVideo(path)
                    }
                }
            }
        }
        // Reached for every tag once the file exists, unless a targeted share above reported
        // failure.
        shareListener.onShareSuccess(tag)
    }

    /**
     * 使用监听器提供的 authority 分享文件
     */
    private fun shareFile(context : Context,targetPackage:String?,path:String,tip:String):Boolean{
        val intent = Intent(Intent.ACTION_SEND)
        when {
            path.contains(".jpg") ||path.contains(".png") -> {
                intent.type = "image/*"
            }
            path.contains(".mp4") -> {
                intent.type = "video/mp4"
            }
        }
        // The authority is read from the listener on every share rather than cached.
        val authority = shareListener.onGetAuthority()
        val file = File(path)
        val contentUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context,authority,file)
        } else {
            contentUri = FileProvider.getUriForFile(context,authority,file)
        }
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        var started = false
        if (targetPackage == null) {
            started = true
        } else {
            val resInfoList = context.packageManager.queryIntentActivities(intent, 0)
            if (resInfoList.isNotEmpty()) {
                for (resInfo in resInfoList) {
                    if (resInfo.activityInfo.packageName.lowercase(Locale.getDefault()).contains(targetPackage) ||
                        resInfo.activityInfo.name.lowercase(Locale.getDefault()).contains(targetPackage)
                    ) {
                        intent.setPackage(resInfo.activityInfo.packageName)
                        started = true
                        break
                    }
                }
            }
        }
        if (started) {
            context.startActivity(Intent.createChooser(intent, tip))
        }
        return started
    }

    /**
     * Attaches a click handler for each tag whose view is non-null. Calling it again replaces the
     * handlers on the same views. Returns this for chaining.
     */
    fun init():ShareUtil{
        for (tag in TagShareEnum.values()) {
            val shareView = shareListener.onInitView(tag)
            shareView?.setOnClickListener(OnShareViewClickListener(tag))
        }
        return this
    }

    /**
     *  封装权限返回 requestCode：请求码  permissions：权限管理  grantResults：返回结果
     */
    fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        // Only this class's request code is handled, so the host can forward all permission
        // results here.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first entry is examined. On a grant, the listener is told first, and then
            // the flow resumes for the recorded tag.
            if ((permissions.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareListener.onPermissionsSuccess()
                // Null when no click happened, in which case only onPermissionsSuccess fires.
                if(nowClickTag!=null){
                    shareListener.onCreateRes(nowClickTag!!){ resType, path->
                        shareByOnClick(resType,nowClickTag!!, path)
                    }
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // The rationale is true after a denial that can still be asked again. False after
                // a denial means the user chose not to be asked again, so
                // onPermissionsRefuseForever is reported.
                shareListener.onPermissionsRefuse()
            }
            else {
                shareListener.onPermissionsRefuseForever()
            }
        }
    }
}
