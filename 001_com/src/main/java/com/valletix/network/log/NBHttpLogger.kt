/*
 * Gathers the line-by-line output of HttpLoggingInterceptor into one block per request and one per
 * response, and logs each block under the given tag. Lines starting with --> open or close the
 * request block, and lines starting with <-- do the same for the response. Any other line is a
 * body line for whichever block is open, with JSON pretty-printed. A block is dropped when its URL
 * contains a blacklisted path. The buffers and flags are shared fields, so lines are grouped only
 * by the order in which they arrive.
 */
package com.valletix.network.log

import com.valletix.logkit.LOG
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * 日志打印
 */
class NBHttpLogger(private val tag: String) : HttpLoggingInterceptor.Logger {
    /**
     * 黑名单接口，不显示
     */
    private val blackList: List<String> = listOf("oa/page_office", "appnative/main/ppt/background")

    /**
     * 请求结果拼接内容
     */
    private var requestData = StringBuffer()

    /**
     * 响应结果拼接内容
     */
    private var responseData = StringBuffer()

    /**
     * 请求URL
     */
    private var requestUrl = ""

    /**
     * 响应URL
     */
    private var responseUrl = ""

    /**
     * This is true from a request's URL line until its --> END line, and handleBody uses it to
     * pick the buffer.
     */
    private var inRequest = false

    override fun log(message: String) {
        when {
            // Start and end lines share the same arrow; the handlers tell them apart.
            message.startsWith("-->") -> handleRequest(message)
            message.startsWith("<--") -> handleResponse(message)
            else -> handleBody(message)
        }
    }

    private fun handleRequest(message: String) {
        when {
            // The URL test comes first. An end line such as --> END POST has no lowercase http, so
            // it falls to the next case. An arrow line matching neither case is ignored.
            message.contains("http") -> {
                requestUrl = extractUrl(message)
                inRequest = true
                requestData.append("请求接口 ：${message}\n")
            }
            message.startsWith("--> END") -> {
                requestData.append("$message\n")
                logMessage(requestUrl, requestData)
                // A new buffer makes the next request's block start empty.
                requestData = StringBuffer()
                inRequest = false
            }
        }
    }

    private fun handleResponse(message: String) {
        when {
            // A line like <-- END HTTP fails this test because contains is case-sensitive, so it
            // reaches the END case.
            message.contains("http") -> {
                responseUrl = extractUrl(message)
                responseData.append("响应结果 ：${message}\n")
            }
            message.startsWith("<-- END") -> {
                responseData.append("$message\n")
                logMessage(responseUrl, responseData)
                responseData = StringBuffer()
            }
        }
    }

    /**
     * Body lines go into requestData while a request is open, otherwise into responseData. Lines
     * not starting with { or [, such as headers, are dropped.
     */
    private fun handleBody(message: String) {
        // With no request open, body lines go to the response buffer even before any response line
        // has arrived.
        val target = if (inRequest) requestData else responseData
        try {
            when {
                // The trim applies only to the test. The untrimmed line is what gets parsed.
                message.trim().startsWith("{") -> {
                    val jsonObject = JSONObject(message)
                    // Re-serialises the JSON with two-space indentation.
                    val json = jsonObject.toString(2)
                    target.append("\n${formatJson(json)}\n")
                }
                message.trim().startsWith("[") -> {
                    val jsonArray = JSONArray(message)
                    val json = jsonArray.toString(2)
                    target.append("\n${formatJson(json)}\n")
                }
            }
        } catch (e: Exception) {
            // A line that looks like JSON but fails to parse, such as a truncated body, is kept as
            // raw text.
            target.append("$message\n")
        }
    }

    private fun logMessage(url: String, buffer: StringBuffer) {
        // Matching is by substring, so a URL containing oa/page_office anywhere is skipped.
        if (blackList.any { url.contains(it) }) return
        LOG.d(tag, buffer.toString())
    }

    private fun extractUrl(message: String): String {
        // This finds the first http or https token up to whitespace. A line without one gives an
        // empty URL, which no blacklist entry matches.
        val pattern = Pattern.compile("https?://\\S+")
        val matcher = pattern.matcher(message)
        return if (matcher.find()) matcher.group() ?: "" else ""
    }

    private fun formatJson(json: String): String {
        // Turns an escaped slash and an escaped equals sign back into plain characters so that
        // URLs in bodies read as usual.
        return json.replace("\\/", "/").replace("\\u003d", "=")
    }
}
