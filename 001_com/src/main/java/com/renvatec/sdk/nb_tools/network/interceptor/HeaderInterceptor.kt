/*
 * Adds the User-Agent and any WebView cookies for the request URL to each outgoing request. It
 * then records the offset between the device clock and the server clock, taken from the response
 * Date header.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import android.webkit.CookieManager
import com.renvatec.sdk.nb_tools.ToolsCore
import com.valletix.netkit.model.HttpDate
import com.renvatec.sdk.nb_tools.network.NBNetwork
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // header replaces any User-Agent already set on the request.
        val builder = original.newBuilder()
            .header("User-Agent", NBNetwork.userAgent)
        // Cookie lookup failures are only printed, so the request still goes out without a Cookie
        // header.
        try {
            val cookie = CookieManager.getInstance().getCookie(original.url.toString())
            if (cookie != null) {
                builder.header("Cookie", cookie)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val request = builder.build()
        val response = chain.proceed(request)
        try {
            response.header("Date")?.let { date ->
                if (date.isNotEmpty()) {
                    val serverTime = HttpDate.parse(date)
                    // The offset is positive when the device clock is ahead. For example, a device
                    // time of 10,000 ms against a server time of 9,000 ms gives 1,000.
                    val off = System.currentTimeMillis() - serverTime.time
                    ToolsCore.serverDifferenceTime = off
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }
}
