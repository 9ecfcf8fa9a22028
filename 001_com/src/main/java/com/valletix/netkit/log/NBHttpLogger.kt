/*
 * Collects the line-by-line output of an OkHttp logging interceptor into one block per request and
 * one per response. Each block is written through NetworkModule.logger under the given tag once
 * its END marker line arrives. The buffers, the captured URLs and the inRequest flag persist
 * across log calls, so lines must arrive in the order the interceptor emits them.
 */
package com.valletix.netkit.log

import com.valletix.netkit.di.NetworkModule
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

class NBHttpLogger(private val tag:String): HttpLoggingInterceptor.Logger {
    /**
     * At flush time, a block is dropped when its captured URL contains any of these fragments.
     */
    private val blackList: List<String> = listOf("oa/page_office", "appnative/main/ppt/background")
    private var requestData = StringBuffer()
    private var responseData = StringBuffer()
    private var requestUrl: String = ""
    private var responseUrl: String = ""
    /**
     * True from a request's start line until its END line, and decides which buffer receives JSON
     * body lines.
     */
    private var inRequest = false

    override fun log(message: String) {
        if (message.startsWith("-->")) {
            if (message.contains("http")) {
                requestUrl = extractUrl(message)
                inRequest = true
                requestData.append("请求接口 ：$message\n")
            } else if (message.startsWith("--> END")) {
                //一次request结束
                requestData.append("$message\n")
                // After the block is written, the buffer is replaced with a fresh one so the next
                // request starts empty.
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
                //一次response结束
                responseData.append("$message\n")
                logMessage(responseUrl, responseData)
                // The buffer is replaced the same way, so the next response starts empty.
                responseData = StringBuffer()
            }
        }
        // Only marker lines and bodies starting with { or [ are kept, so header and other lines
        // never reach a buffer. Bodies are re-indented by two spaces. A body that fails to parse
        // prints a stack trace and is left out.
        val target = if (inRequest) requestData else responseData
        try {
            if (message.startsWith("{")) {
                target.append("\n" + JSONObject(message).toString(2) + "\n")
            } else if (message.startsWith("[")) {
                target.append("\n" + JSONArray(message).toString(2) + "\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logMessage(url: String, stringBuffer: StringBuffer) {
        if (blackList.any { url.contains(it) }) return
        NetworkModule.logger.d(tag, stringBuffer.toString())
    }

    /**
     * Returns the first http or https run of non-space characters, so a request line holding a
     * method, a URL and a protocol yields just the URL. Returns an empty string when there is no
     * match.
     */
    private fun extractUrl(message: String): String {
        val pattern: Pattern = Pattern.compile("https?://\\S+")
        val matcher: Matcher = pattern.matcher(message)
        return if (matcher.find()) {
            matcher.group() // 返回匹配的 URL
        } else ""
    }
}
