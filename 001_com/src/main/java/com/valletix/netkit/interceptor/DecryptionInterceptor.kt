/*
 * Decrypts the body of successful responses whose Retrofit method carries Decryption, passing the
 * annotation's value and the raw body bytes to AESUtil.decrypt. The request is sent first, then
 * the Retrofit Invocation tag on the request identifies the method, so requests without that tag
 * pass through unchanged.
 */
package com.valletix.netkit.interceptor

import com.valletix.network.annotation.Decryption
import com.valletix.netkit.extension.toResponseBody
import com.valletix.netkit.utils.AESUtil

import java.lang.reflect.Method

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

@Suppress("INTERCEPTOR_AS_INTERFACE", "INTERCEPTOR_AS_INTERFACE")
class DecryptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val response = chain.proceed(request)
        // Requests not built by Retrofit have no Invocation tag and come back as received.
        val method: Method = getRetrofitMethod(request) ?: return response
        var decryptionAnnotation: Annotation? = null
        // If several Decryption annotations are present, the loop keeps the last one.
        for (annotation in method.annotations) {
            if (annotation is Decryption) {
                decryptionAnnotation = annotation
            }
        }
        // Error responses and unannotated methods are returned with their body unread.
        return if (decryptionAnnotation == null || !response.isSuccessful) {
            response
        } else {
            val responseBody = response.body
            if (responseBody != null) {
                // bytes() consumes the original body, so only the rebuilt response carries
                // readable content; it keeps the original content type, and the bytes as received
                // when they can't be decrypted.
                val bytes = responseBody.bytes()
                val responseStr = AESUtil.decrypt(
                    (decryptionAnnotation as Decryption).value,
                    bytes
                )
                response.newBuilder().body((responseStr ?: bytes).toResponseBody(responseBody.contentType()))
                    .build()
            } else {
                response
            }
        }
    }

    private fun getRetrofitMethod(request: Request): Method? {
        // Retrofit attaches an Invocation tag to the requests it builds, naming the interface
        // method called.
        val invocation = request.tag(Invocation::class.java)
        return invocation?.method()
    }
}
