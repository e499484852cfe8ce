/*
 * Reads an entire InputStream into memory and decodes it as a String, returning null when reading
 * throws an IOException. The input stream is left open, so the caller must close it.
 */
package app.lifecycle

import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

object StreamReader {

    var cachedJson: JSONObject? = null

    /**
     * 将InputStream内容读取为内存中的String。
     */
    fun readStreamToString(stream: InputStream): String? {
        // 创建一个ByteArrayOutputStream来存储数据
        var byteArrayOutputStream: ByteArrayOutputStream? = ByteArrayOutputStream()
        var byteArray: ByteArray? = null
        try {
            // 创建一个缓冲区来读取数据
            val buffer = ByteArray(4096)
            var bytesRead = -1
            // 循环读取流中的数据，直到没有更多数据为止
            while (stream.read(buffer).also { bytesRead = it } != -1) {
                // 将读取的数据写入ByteArrayOutputStream
                byteArrayOutputStream?.write(buffer, 0, bytesRead)
            }
            // 将ByteArrayOutputStream的内容转换为字节数组
            byteArray = byteArrayOutputStream!!.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // 尝试关闭ByteArrayOutputStream
            try {
                byteArrayOutputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 将字节数组转换为字符串
        return byteArray?.let{ String(it) }
    }
}
