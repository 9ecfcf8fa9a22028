/*
 * Sends a text report of a word to a chat robot webhook, on a background coroutine, when the
 * caller's Context class belongs to one of two package prefixes. uploadDing builds the JSON
 * message and hands it to postJson, which POSTs it over HttpURLConnection and reads the reply
 * through readResponse.
 */
package com.valletix.evaluatekit.util

import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object DingHelper {

    /**
     * 钉钉机器人上报地址
     */
    private const val DING_REPORT = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN"

    /**
     * 上报钉钉（仅上报com.jinxin及com.renvatec.sdk包下的调用）
     */
    fun uploadDing(context: Context, word: String) {
        // The package is taken from the Context's runtime class: Class.packageName on API 31 and
        // above, otherwise getPackage(), which can return null.
        val packageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.javaClass.packageName
        } else {
            context.javaClass.getPackage()?.name
        }
        // A null package name compares as not true, so nothing is sent.
        if (packageName?.contains("com.valletix") == true || packageName?.contains("com.renvatec.sdk") == true) {
            // The request runs on the IO dispatcher, and any exception is only printed, so callers
            // never see a network failure.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val json = JSONObject().apply {
                        put("msgtype", "text")
                        val text = JSONObject().apply {
                            put("content", "【离线未包含单词】oov单词：$word")
                        }
                        put("text", text)
                    }
                    postJson(DING_REPORT, json.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Writes the body as UTF-8 and then returns the reply text; an IOException from opening or
     * writing propagates to the caller.
     */
    @Throws(IOException::class)
    fun postJson(urlStr: String, body: String): String {
        val url = URL(urlStr)
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        }
        conn.outputStream.use { os ->
            os.write(body.toByteArray(Charsets.UTF_8))
        }
        return readResponse(conn)
    }

    private fun readResponse(conn: HttpURLConnection): String {
        // If reading the input stream throws (for example on an HTTP error status), the error
        // stream's text is returned, else the exception message, else an empty string. The
        // connection is disconnected in every case.
        return try {
            BufferedReader(InputStreamReader(conn.inputStream)).use {
                it.readText()
            }
        } catch (e: Exception) {
            conn.errorStream?.bufferedReader()?.use {
                it.readText()
            } ?: e.message.orEmpty()
        } finally {
            conn.disconnect()
        }
    }
}
