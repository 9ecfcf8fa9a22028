/*
 * Adds headers to every outgoing request before it proceeds. It sets the user agent, the default
 * time zone id as nbtz, and the language, and adds a device id only after privacy consent. It also
 * attaches any cookies the WebView CookieManager holds for the request URL. Using header()
 * replaces any existing value of the same name.
 */
package com.valletix.interceptor

import android.annotation.SuppressLint
import android.webkit.CookieManager
import com.valletix.app.AppUtil
import com.valletix.language.getCurrentLanguageParams
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import com.valletix.utils.NetworkUtil
import java.io.IOException
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor : Interceptor {

    @SuppressLint("RestrictedApi")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The language value is the second element of the pair from getCurrentLanguageParams.
        val language = ActivityManager.application.getCurrentLanguageParams().second
        val requestBuilder = request.newBuilder()
            .header("User-Agent", NetworkUtil.userAgent)
        val tz = TimeZone.getDefault().id
        requestBuilder.header("nbtz", tz).header("Accept-Language", language)
        if (AppPreferences.isPrivacyAgree) requestBuilder.header("deviceid", AppUtil.getDeviceID())
        val cookie = CookieManager.getInstance().getCookie(request.url.toString())
        // getCookie returns null when the WebView store has no cookie for this URL, and then no
        // Cookie header is set.
        if (cookie != null) {
            requestBuilder.header("Cookie", cookie)
        }
        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
