/*
 * Makes two blocking HTTP calls and returns their parsed results, or null on failure.
 * fetchAccessToken posts a JSON body holding the app secret and returns the access_token found
 * under the reply's data object. verifyIdCard sends a GET with the card number and name as query
 * parameters and the token as a Bearer header, and returns the whole reply as JSON. Both read the
 * body into a string and release streams and connection in finally before parsing. Exceptions are
 * printed or swallowed, not thrown.
 */
package com.ixtafen.policy.util

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import org.json.JSONObject

internal object ApiClient {

    /** -Dewpolicy.server=http://127.0.0.1:PORT points both calls at a stand-in server (runs and tests). */
    private fun serverUrl(url: String) = System.getProperty("ewpolicy.server")?.let { url.replace(Regex("^https://[^/]+"), it) } ?: url

    /** 使用应用密钥获取access_token，失败时返回null */
    fun fetchAccessToken(appSecret: String): String? {
        val body = JSONObject().apply {
            put("grant_type", "client_credentials")
            put("app_secret", appSecret)
            put("scope", "alarm")
        }.toString().toByteArray(Charsets.UTF_8)

        var connection: HttpURLConnection? = null
        var result: String? = null
        var tokenResult: String? = null
        var inputStream: InputStream? = null
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null

        try {
            connection = (URL(serverUrl("https://token-service.example/token")).openConnection() as HttpURLConnection).apply {
                connectTimeout = 5000
                doInput = true
                doOutput = true
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                // Content-Length is the UTF-8 byte count, so a secret with multi-byte characters
                // still gets the right length.
                setRequestProperty("Content-Length", body.size.toString())
            }

            val stream: OutputStream = connection.outputStream
            stream.write(body)

            // Reading responseCode completes the request; any status other than 200 leaves result
            // null, so the method returns null without reading the error body.
            if (connection.responseCode == 200) {
                inputStream = connection.inputStream
                isr = InputStreamReader(inputStream, "UTF-8")
                br = BufferedReader(isr)

                val sb = StringBuilder()
                val buffer =  CharArray(1024)
                var len = -1
                // Appends only the len chars actually read, so a short final chunk carries no
                // leftover characters from the previous read.
                while (br.read(buffer).also { len = it } != -1) {
                    sb.append(buffer, 0, len)
                }
                result = sb.toString()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                isr?.close()
                br?.close()
            } catch (e: IOException) {
            }
            connection?.disconnect()
        }

        if (result == null) return null
        try {
            val jsonObject = JSONObject(result)
            // A missing or non-object data field yields null; data present without access_token
            // yields an empty string instead.
            tokenResult = jsonObject.optJSONObject("data")?.optString("access_token", "")
        } catch (e: Exception) {
        }
        return tokenResult

    }

    /** 身份证实名认证请求，返回服务端的JSON结果，失败时返回null */
    fun verifyIdCard(url: String, cardNo: String, realName: String, token: String): JSONObject? {
        // url must not already hold a query string, since '?' is appended. URLEncoder uses form
        // encoding, so a space in realName is sent as '+'.
        val builder = StringBuffer(url)
            .append("?cardNo=").append(URLEncoder.encode(cardNo, "UTF-8"))
            .append("&realName=").append(URLEncoder.encode(realName, "UTF-8"))

        var connection: HttpURLConnection? = null
        var result: String? = null
        var tokenResult: JSONObject? = null
        var inputStream: InputStream? = null
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null

        try {
            connection = (URL(serverUrl(builder.toString())).openConnection() as HttpURLConnection).apply {
                connectTimeout = 5000
                doInput = true
                doOutput = false
                requestMethod = "GET"
                setRequestProperty("Authorization", "Bearer $token")
            }

            // Unlike fetchAccessToken, a non-200 reply's error body is still read and parsed, so
            // callers can get the server's JSON error.
            if (connection.responseCode == 200) {
                inputStream = connection.inputStream
            } else {
                inputStream = connection.errorStream
            }
            isr = InputStreamReader(inputStream, "UTF-8")
            br = BufferedReader(isr)

            val sb = StringBuilder()
            val buffer =  CharArray(1024)
            var len = -1
            while (br.read(buffer).also { len = it } != -1) {
                sb.append(buffer, 0, len)
            }
            result = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                isr?.close()
                br?.close()
            } catch (e: IOException) {
            }
            connection?.disconnect()
        }

        if (result == null) return null
        try {
            // A body that isn't a JSON object leaves tokenResult null, the same result as a
            // network failure.
            tokenResult = JSONObject(result)
        } catch (e: Exception) {
        }
        return tokenResult
    }
}
