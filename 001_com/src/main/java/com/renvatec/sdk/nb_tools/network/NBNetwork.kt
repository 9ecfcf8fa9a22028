/*
 * Holds one lazily built OkHttp client and one Retrofit instance on top of it, so every call
 * shares the same interceptor chain and Moshi converter. The four interceptors run in the order
 * they are added, and the logging interceptor runs after them.
 */
package com.renvatec.sdk.nb_tools.network

import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.network.interceptor.HeaderInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.HttpsCheckInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.PreloadInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.RetryInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.log.NBHttpLogger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NBNetwork {

    /**
     * Read again on each access, so it always reflects the current ToolsCore.ua.
     */
    val userAgent: String get() = ToolsCore.ua

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HttpsCheckInterceptor())
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(PreloadInterceptor())
            .addInterceptor(RetryInterceptor())
            .addInterceptor(HttpLoggingInterceptor(NBHttpLogger("NBNetwork")).apply {
                // Bodies are logged only while ToolsCore.isDebug is true; otherwise level NONE
                // silences the logger.
                level = if (ToolsCore.isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            })
            .build()
    }

    /** Every SDK call passes its full address with @Url, so the base is only a placeholder. */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://localhost/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(NBMoshi.moshi))
            .build()
    }
}
