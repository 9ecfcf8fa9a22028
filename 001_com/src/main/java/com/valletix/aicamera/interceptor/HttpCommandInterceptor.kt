/*
 * Intercepts HTTP responses whose body is text, JSON, XML, HTML or form-encoded, and looks for a
 * top-level "request_native_actions" object, which it posts as an HttpCommandEvent. intercept
 * hands off to actionsForResponse. That method proceeds the chain, uses hasBody and isPlaintext to
 * decide whether to read the body, and decodes it with getCharset. Reading uses up the body, so
 * the response is rebuilt from the bytes that were read. Requests that carry a non-empty
 * request_action query parameter pass through unread.
 */
package com.valletix.aicamera.interceptor

import com.valletix.aicamera.data.HttpCommandEvent
import com.valletix.logkit.LOG
import com.valletix.netkit.extension.toResponseBody
import com.valletix.netkit.interceptor.base.IChain
import com.valletix.utilkit.utils.postEvent
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import org.json.JSONObject

class HttpCommandInterceptor : IChain {

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return actionsForResponse(chain)
    }

    private fun actionsForResponse(chain: Interceptor.Chain): Response {
        var response: Response? = null
        try {
            val request = chain.request()
            response = chain.proceed(request)
            val responseClone = response!!.newBuilder().build()
            val body = responseClone.body
            // hasBody decides from the method, status and headers whether a body is expected; if
            // not, the response is returned untouched.
            if (!hasBody(responseClone)) return response
            if (body == null) return response

            if (body != null && isPlaintext(body.contentType())) {
                if (request.url.queryParameter("request_action").isNullOrEmpty()) {
                    // bytes() drains the body stream, so from here on the response must be rebuilt
                    // from these bytes.
                    val bodyBytes = body.bytes()
                    val charset: Charset
                    val contentType = body.contentType()
                    charset = getCharset(contentType)
                    val bodyString = String(bodyBytes, charset)
                    try {
                    // A substring check skips JSON parsing for bodies without the key. A match
                    // elsewhere still reaches the parser, where optJSONObject returns null if the
                    // top-level value is missing or is not an object.
                    if (bodyString.contains("\"request_native_actions\":")) {
                        val obj = JSONObject(bodyString)
                        val action = obj.optJSONObject("request_native_actions")
                        LOG.d("查找到request_native_actions，需要拦截处理\n内容:$bodyString")
                        LOG.d("查找到request_native_actions，url:" + request.url)
                        // An empty action object is not posted.
                        if (action != null && action.length() > 0) {
                            LOG.d("actionsForResponse", "command send action = $action")
                            HttpCommandEvent(action).postEvent()
                        }
                    }
                    } catch (e: Exception) {
                        // Parse failures are only printed, so the body is still rebuilt and
                        // returned below.
                        e.printStackTrace()
                    }
                    // The body has been consumed, so rebuild it from the read bytes
                    val responseBody = bodyBytes.toResponseBody(body.contentType())
                    response = response!!.newBuilder().body(responseBody).build()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Response stays null only when the first proceed threw. The request is then proceeded
        // again outside any catch, so a second failure reaches the caller.
        if (null == response) {
            response = chain.proceed(chain.request())
        }
        return response
    }

    private fun hasBody(response: Response): Boolean {
        // HEAD responses never carry a body.
        if (response.request.method == "HEAD") {
            return false
        }

        val responseCode = response.code
        // Any status outside 1xx other than 204 and 304 counts as having a body: 200 returns true
        // here, while 204 falls through to the header check.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != HttpURLConnection.HTTP_NO_CONTENT && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true
        }

        // For 1xx, 204 and 304, a body counts only if Content-Length parses to a number other than
        // -1 or the transfer is chunked.
        return stringToLong(response.headers.get("Content-Length")) != -1L ||
                "chunked".equals(response.header("Transfer-Encoding"), true)
    }

    /**
     * Returns -1 for a missing or non-numeric header, which hasBody reads as no known length.
     */
    private fun stringToLong(s: String?): Long {
        if (null == s) return -1
        return try {
            s.toLong()
        } catch (e: NumberFormatException) {
            -1
        }

    }

    private fun getCharset(contentType: MediaType?): Charset {
        // Uses the Content-Type charset parameter if present, otherwise UTF-8; a null media type
        // also gives UTF-8.
        val charset = contentType?.charset(UTF8)
        return charset ?: UTF8
    }

    private fun isPlaintext(mediaType: MediaType?): Boolean {
        if (mediaType?.type == "text") {
            return true
        }
        var subtype: String? = mediaType?.subtype
        subtype = subtype?.toLowerCase(Locale.ROOT)
        if (subtype?.contains("x-www-form-urlencoded") == true ||
            subtype?.contains("json") == true ||
            subtype?.contains("xml") == true ||
            subtype?.contains("html") == true
        )
            return true
        return false
    }
}
