/*
 * Records the device-minus-server clock offset in milliseconds from each response's Date header,
 * and returns the response unchanged.
 */
package com.valletix.osskit.interceptor

import com.valletix.netkit.model.HttpDate
import com.valletix.osskit.preference.OssTokenPreference
import okhttp3.Interceptor
import okhttp3.Response

class OssResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())
        //服务器时间
        val date: String? = response.header("Date")
        if (date != null && date.isNotEmpty()) {
            try {
                // A parse failure, or a null from parse that trips the !!, is only printed and
                // leaves the previous offset in place.
                OssTokenPreference.serverDifferenceTime = System.currentTimeMillis() - HttpDate.parse(date)!!.time
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return response
    }
}
