/*
 * OkHttp interceptor that looks in textual response bodies for a "request_native_actions" JSON
 * object and hands it to native command handling on the UI thread. intercept delegates to
 * actionsForResponse. That method passes the response through unchanged when hasBody, isPlaintext
 * or the request_action query check rules it out. Otherwise it reads the whole body, decodes it
 * with getCharset and scans it. Reading consumes the body, so the returned response gets a new
 * body built from the same bytes. The top activity decides the route: an AppCompatActivity goes
 * through the routed IWebViewService or nativeAction, and anything else goes to the fallback
 * manager.
 */
package com.valletix.common.interceptor

import androidx.appcompat.app.AppCompatActivity

import com.valletix.common.command.CommandManager
import com.valletix.common.extension.nativeAction
import com.valletix.common.router.service.IWebViewService
import com.valletix.manager.ActivityManager
import com.valletix.network.interceptor.base.IChain
import com.valletix.logkit.LOG
import com.valletix.utils.uiThread
import com.therouter.TheRouter
import com.therouter.theRouterInited

import java.nio.charset.Charset
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Plugged in through IChain; the only public entry is intercept.
 */
class HttpCommandInterceptor : IChain {

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return actionsForResponse(chain)
    }

    /**
     * 获取response携带的内容，拦截含有request_native_actions字段的response
     */
    private fun actionsForResponse(chain: Interceptor.Chain): Response {
        var input: Response? = null
        try {
            val myRequest = chain.request()
            input = chain.proceed(myRequest)
            // The body is taken from this built copy, but the pass-through returns still hand back
            // the original input.
            val myResponse = input.newBuilder().build()
            var body = myResponse.body
            if (!hasBody(myResponse)) {
                return input
            }
            if (body == null) {
                return input
            }
            if (!isPlaintext(body.contentType())) {
                return input
            }
            // A request carrying a non-empty request_action query parameter is never scanned, and
            // its response is returned as is.
            if (!myRequest.url.queryParameter("request_action").isNullOrEmpty()) {
                return input
            }
            // bytes() consumes the body stream, so from here on every path must return the rebuilt
            // response from the end of the try.
            val buffer = body.bytes()
            val charset = getCharset(body.contentType())
            val fullResponse = String(buffer, charset)
            // The cheap substring test avoids parsing JSON for most responses; a match that fails
            // to parse is only printed, and the body is still restored.
            if (fullResponse.contains("\"request_native_actions\":")) {
                // 内容无法解析时仍需把已读取的主体重新放回响应
                try {
                    val myJsonObjectResponse = JSONObject(fullResponse).optJSONObject("request_native_actions")
                    LOG.d("查找到request_native_actions，需要拦截处理\n内容:$fullResponse")
                    LOG.d("查找到request_native_actions，url:${myRequest.url}")
                    if (myJsonObjectResponse != null && myJsonObjectResponse.length() > 0) {
                        LOG.d("actionsForResponse", "command send action = $myJsonObjectResponse")
                        // The top activity is read inside this block, so routing uses whichever
                        // activity is on top when the block runs.
                        uiThread {
                            val activity = ActivityManager.getTopActivity()?.get()
                            if (activity is AppCompatActivity) {
                                // Before TheRouter is initialised the provider is null, and the
                                // actions go through nativeAction on the activity instead.
                                val provider: IWebViewService? = if (!theRouterInited()) {
                                    LOG.d("getProvider -> TheRouter未初始化 " + IWebViewService::class)
                                    null
                                } else {
                                    TheRouter.get(IWebViewService::class.java)
                                }
                                if (provider != null) {
                                    provider.handleHttpCommand(activity, myJsonObjectResponse)
                                } else {
                                    activity.nativeAction(myJsonObjectResponse)
                                }
                            } else {
                                // No top activity, or one that is not an AppCompatActivity, routes
                                // to the fallback manager; if that is null too, the actions are
                                // dropped.
                                CommandManager.fallbackCommandManger
                                    ?.handleCommand(myJsonObjectResponse)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val mediaType = body.contentType()
            // Restores the consumed body with the original media type, so callers further down can
            // still read the same bytes.
            body = buffer.toResponseBody(mediaType)
            return input.newBuilder().body(body).build()
        } catch (e: Exception) {
            // On any failure the upstream response, if one was obtained, is closed before
            // rethrowing, so its connection is not left open.
            e.printStackTrace()
            input?.close()
            throw e
        }
        return input ?: chain.proceed(chain.request())
    }

    /**
     * Follows HTTP body rules: for example, 200 gives true at once, while 204 with
     * "Content-Length: 0" also gives true, because 0 differs from -1.
     */
    private fun hasBody(response: Response): Boolean {
        // HEAD 请求的响应没有主体
        if (response.request.method == "HEAD") {
            return false
        }

        // 1xx、204、304 以外的响应都视为有主体
        val responseCode = response.code
        // Codes from 100 to 199, plus 204 and 304, fall through to the header checks below.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true
        }

        // 这些状态码只有在声明了 Content-Length 或 chunked 传输时才视为有主体
        return (stringToLong(response.headers["Content-Length"]) != -1L
                || "chunked".equals(response.header("Transfer-Encoding"), ignoreCase = true))
    }

    /** 返回 [s] 对应的 Long，为空或无效时返回 -1 */
    private fun stringToLong(s: String?): Long {
        // A missing header and an unparsable value such as "abc" both map to -1, which hasBody
        // reads as no declared length.
        if (s == null) return -1L
        return try {
            java.lang.Long.parseLong(s)
        } catch (e: NumberFormatException) {
            -1L
        }
    }

    private fun getCharset(contentType: MediaType?): Charset {
        // "application/json" with no charset parameter decodes as UTF-8, as does a null content
        // type.
        return contentType?.charset(UTF8) ?: UTF8
    }

    private fun isPlaintext(mediaType: MediaType?): Boolean {
        if (mediaType?.type == "text") {
            return true
        }
        mediaType?.subtype?.apply {
            lowercase(Locale.ROOT).apply {
                return (contains("x-www-form-urlencoded") ||
                        contains("json") ||
                        contains("xml") ||
                        contains("html")) // e.g. application/xhtml+xml.
            }
        }
        return false
    }
}
