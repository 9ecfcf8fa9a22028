/*
 * Decrypts the bodies of successful responses to Retrofit calls whose method carries a Decryption
 * annotation, after the request has already been sent. It reads the Invocation tag on the request
 * to find the called method and looks for the annotation on it. It then reads the whole body and
 * passes the annotation's value and the bytes to AESUtil.decrypt. The result replaces the body
 * under the original content type.
 */
package com.valletix.network.interceptor

import com.valletix.network.annotation.Decryption
import com.valletix.utils.AESUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation
import java.lang.reflect.Method

/**
 * 处理解密接口
 */
internal class DecryptionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        //不是 retrofit 接口，则直接返回
        val method = getRetrofitMethod(request) ?: return response
        //获取注解列表
        val annotations = method.annotations
        var decryption: Decryption? = null
        // If the array held more than one Decryption, the last one found would be used.
        annotations.forEach {
            if (it is Decryption) {
                decryption = it
            }
        }
        if (decryption == null) {
            return response
        }
        //需要解密的接口 响应的 ResponseBody
        val responseBody = if (response.isSuccessful) response.body else null
        //请求失败，则直接返回
        if (!response.isSuccessful || responseBody == null) {
            return response
        }
        // bytes() reads the body to its end and closes it, so the response must get a new body
        // below.
        val bytes = responseBody.bytes()
        val decrypt = AESUtil.decrypt((decryption as Decryption).value, bytes)
        // If decrypt returns null, the rebuilt response carries the bytes as received.
        val decryptResponseBody = (decrypt ?: bytes).toResponseBody(responseBody.contentType())
        response = response.newBuilder().body(decryptResponseBody).build()
        return response
    }

    private fun getRetrofitMethod(request: Request): Method? {
        // Retrofit tags the requests it builds with an Invocation; a request made directly through
        // OkHttp has none and yields null here.
        val invocation = request.tag(Invocation::class.java)
        return invocation?.method()
    }

}
