/*
 * zip4j helpers for checking and extracting archives. Both unzip forms report false when the
 * archive is not a valid zip or extraction throws a ZipException. The form without a password runs
 * on a new thread, and the password form runs on the caller's thread.
 */
package com.ixtafen.tj.logicpic.utils

import com.tjbaobao.framework.utils.LogUtil
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

object ZipUtil {

    @Throws(ZipException::class)
    fun isValidZipFile(resPath: String, password: String):Boolean{
        val zipFile = ZipFile(resPath)
        zipFile.setPassword(password.toCharArray())
        return zipFile.isValidZipFile
    }

    /**
     * 解压
     * @param resPath 压缩包路径
     * @param outFolder 解压路径
     * */
    fun unzip(resPath: String, outFolder: String, function: (success: Boolean) -> Unit = {}) {
        // The callback runs on this background thread, so UI work inside it must be posted to the
        // main thread.
        object:Thread(){
            override fun run() {
                val zipFile = ZipFile(resPath)
                val success = if(zipFile.isValidZipFile){
                    try{
                        zipFile.extractAll(outFolder)
                        true
                    }catch (e: ZipException){
                        e.printStackTrace()
                        false
                    }
                }else{
                    false
                }
                function(success)
            }
        }.start()
    }
    /**
     * 带密码解压
     * @param resPath 压缩包路径
     * @param outFolder 解压路径
     * @param password 密码
     * */
    @Throws(ZipException::class)
    fun unzip(
        resPath: String, password: String,
        outFolder: String, function: (success: Boolean) -> Unit = {}
    ) {
        // Extraction blocks the caller until it finishes, and the callback runs on the caller's
        // thread.
        val zipFile = ZipFile(resPath)
        zipFile.setPassword(password.toCharArray())
        val isSuccess: Boolean = if (zipFile.isValidZipFile) {
            try {
                zipFile.extractAll(outFolder)
                true
            } catch (e: ZipException) {
                e.printStackTrace()
                LogUtil.exception(e)
                false
            }
        } else {
            false
        }
        function(isSuccess)
    }
}
