/*
 * Provides small HttpURLConnection helpers for checking connectivity and fetching text. Each
 * request is a fresh GET with a five-second connect timeout, and finally disconnects it whether or
 * not the request succeeded. Failures never propagate to the caller: exceptions are printed and
 * become false or null. The object keeps no state between calls.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object PolicyHttpUtil {

  enum class State {
    CONNECT_ERROR,
    SERVER_ERROR,
    OK
  }

  fun isNetworkConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val networkInfo = manager.activeNetworkInfo
    // False when the connectivity service is missing or no network is active.
    return networkInfo != null && networkInfo.isAvailable
  }

  /**
   * Tries up to retryCount times and returns true on the first 200 response. Between attempts it
   * sleeps 10 s, then 20 s, doubling each time, so retryCount 3 sleeps 30 s in total before
   * returning false. The default of 1, or any value of 0 or less, makes one attempt with no sleep.
   */
  fun pingUrl(url: String, retryCount: Int = 1, context: Context): Boolean {
    var retryCount = retryCount
    var count = 10 * 1000L
    do {
      var connection: HttpURLConnection? = null
      try {
        val u = URL(url)
        connection = u.openConnection() as HttpURLConnection
        connection.connectTimeout = 5 * 1000
        connection.doInput = true
        connection.doOutput = false
        connection.requestMethod = "GET"
        val code = connection.responseCode

        if (code == HttpURLConnection.HTTP_OK) {
          connection.getHeaderFieldDate("date", ElapsedClock.now())
          return true
        }
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        connection?.disconnect()
      }
      retryCount--
      if (retryCount >= 1) {
        SystemClock.sleep(count)
        count = count shl 1
      }
    } while (retryCount >= 1)
    return false
  }

  /**
   * Returns the whole body decoded as UTF-8, read 1024 chars at a time, or null if opening or
   * reading the stream throws.
   */
  fun downloadText(url: String): String? {
    var text: String? = null
    var connection: HttpURLConnection? = null
    var stream: InputStream? = null
    var isr: InputStreamReader? = null
    var br: BufferedReader? = null
    try {
      val u = URL(url)
      connection = u.openConnection() as HttpURLConnection
      connection.connectTimeout = 5 * 1000
      connection.doInput = true
      connection.doOutput = false
      connection.requestMethod = "GET"
      stream = connection.inputStream

      // use BufferedReader to read text
      br = BufferedReader(InputStreamReader(stream, "UTF-8").also { isr = it })
      val buffer = StringBuilder()
      var _char: Int
      val array = CharArray(1024)
      while (br.read(array).also { _char = it } != -1) {
        buffer.append(array, 0, _char)
      }
      text = buffer.toString()
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      try {
        stream?.close()
        isr?.close()
        br?.close()
      } catch (e: IOException) {
      }
      connection?.disconnect()
    }
    return text
  }
}
