/*
 * Passes every request down the chain unchanged; the private getKey helper URL-decodes a URL and
 * pulls out the path segment that sits directly before the first query mark.
 */
package com.valletix.interceptor

import android.annotation.SuppressLint
import java.io.IOException
import java.net.URLDecoder
import java.util.regex.Pattern
import okhttp3.Interceptor
import okhttp3.Response

class DecryptInterceptor : Interceptor {

    @SuppressLint("RestrictedApi")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

    private fun getKey(url: String): String? {
        try {
            val newUrl = URLDecoder.decode(url, "UTF-8")
            val p = Pattern.compile("/([^/]+)\\?")
            val m = p.matcher(newUrl)
            if (m.find()) {
                var key: String = m.group(1)!!
                // The greedy group can swallow extra question marks, e.g. /a?b?c matches group
                // a?b, which this cut trims to a.
                val index = key.indexOf('?')
                if (index != -1) {
                    key = key.substring(0, index)
                }
                return key
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when nothing matches or decoding throws.
        return null
    }
}
