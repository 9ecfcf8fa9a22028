/*
 * Keeps a process-wide map from URL strings to progress listeners, which callers fill and clear
 * through the companion functions. Each response that has a body gets its body wrapped in a
 * ProgressResponseBody together with the full request URL string.
 */
package com.valletix.interceptor

import com.valletix.image.progress.OnProgressChangeListener
import com.valletix.image.progress.ProgressResponseBody
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor : Interceptor {

    companion object {
        /**
         * Keyed by URL string; adding a second listener for the same URL replaces the first.
         */
        private val LISTENERS = HashMap<String, OnProgressChangeListener>()

        /**
         * 为指定URL的请求设置监听
         */
        fun addListener(url: String, onProgressChangeListener: OnProgressChangeListener) {
            LISTENERS[url] = onProgressChangeListener
        }

        /**
         * 移除监听
         */
        fun removeListener(url: String) {
            LISTENERS.remove(url)
        }

        /**
         * 获取监听
         */
        fun getListener(url: String): OnProgressChangeListener? {
            return LISTENERS[url]
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // The canonical string form of the request URL, which is what ProgressResponseBody
        // receives.
        val contentUrl = request.url.toString()

        // A response with no body is returned as it came, with nothing wrapped.
        val responseBody = response.body ?: return response

        return response.newBuilder()
            .body(ProgressResponseBody(responseBody, contentUrl))
            .build()
    }
}
