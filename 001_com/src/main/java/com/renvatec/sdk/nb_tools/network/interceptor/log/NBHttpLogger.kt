/*
 * Collects OkHttp logging-interceptor lines into one buffer per request and one per response. Each
 * buffer is written to NBLog as a single entry when its END line arrives. A start line with a URL
 * opens a block and records that URL. JSON body lines are reformatted into whichever block is
 * open.
 */
package com.renvatec.sdk.nb_tools.network.interceptor.log

import com.renvatec.sdk.nb_tools.log.NBLog
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

class NBHttpLogger(private val tag: String) : HttpLoggingInterceptor.Logger {


    // 地址包含其中任一项的请求/响应不打印
    private val blackList = emptyList<String>()

    /**
     * Each buffer is replaced with a fresh one after it is logged, so text from one block never
     * carries into the next.
     */
    private var requestData = StringBuffer()
    private var responseData = StringBuffer()
    private var requestUrl = ""
    private var responseUrl = ""
    /**
     * True from a request start line until its END line; it decides whether a JSON body goes to
     * the request or the response buffer.
     */
    private var inRequest = false


    override fun log(message: String) {
        if (message.startsWith("-->")) {
            if (message.contains("http")) {
                requestUrl = extractUrl(message)
                inRequest = true
                requestData.append("请求接口 ：$message\n")
            } else if (message.startsWith("--> END")) {
                requestData.append("$message\n")
                logMessage(requestUrl, requestData)
                requestData = StringBuffer()
                inRequest = false
            }
        }

        if (message.startsWith("<--")) {
            if (message.contains("http")) {
                responseUrl = extractUrl(message)
                responseData.append("响应结果 ：$message\n")
            } else if (message.startsWith("<-- END")) {
                responseData.append("$message\n")
                logMessage(responseUrl, responseData)
                responseData = StringBuffer()
            }
        }

        try {
            // Any line starting with "{" or "[" is pretty-printed with an indent of 2 and added to
            // requestData while a request is open, otherwise to responseData. A line that fails to
            // parse is dropped after the stack trace.
            val target = if (inRequest) requestData else responseData
            if (message.startsWith("{")) {
                val jsonObject = JSONObject(message)
                target.append("\n${jsonObject.toString(2)}\n")
            } else if (message.startsWith("[")) {
                val jsonArray = JSONArray(message)
                target.append("\n${jsonArray.toString(2)}\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without logging when the URL contains any blacklist entry; with the list empty,
     * every block is logged.
     */
    private fun logMessage(url: String, stringBuffer: StringBuffer) {
        for (item in blackList) {
            if (url.contains(item)) {
                return
            }
        }
        NBLog.d(tag, stringBuffer)
    }

    private fun extractUrl(message: String): String {
        val urlPattern = Pattern.compile("https?://\\S+")
        val matcher = urlPattern.matcher(message)

        return if (matcher.find()) {
            matcher.group()
        } else {
            ""
        }
    }
}
