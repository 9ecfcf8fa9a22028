/*
 * Builds a shared OkHttpClient and Retrofit instance on first use and hands out Retrofit service
 * proxies. The client comes from a builder with 30-second timeouts, HTTP DNS, a fixed application
 * interceptor chain and a body logger. It then gets the reflection-loaded command interceptor
 * appended. Retrofit is bound to that client, parses JSON with Moshi and adapts calls to RxJava2
 * types.
 */
package com.valletix.network.di

import com.valletix.app.AppUtil
import com.valletix.httpdns.HttpDnsHolder
import com.valletix.interceptor.HttpsCheckInterceptor
import com.valletix.interceptor.RequestInterceptor
import com.valletix.interceptor.ResponseInterceptor
import com.valletix.json.MoshiUtil
import com.valletix.netkit.event.LoggerEventListener
import com.valletix.network.interceptor.DecryptionInterceptor
import com.valletix.network.interceptor.PreloadInterceptor
import com.valletix.network.interceptor.RetryInterceptor
import com.valletix.network.log.NBHttpLogger
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 *      网络模块
 *      当前使用retrofit+okhttp架构
 */
object NetworkModule {

    private const val TAG = "NetworkModule"

    private const val CONNECT_TIMEOUT = 30_000L
    private const val READ_TIMEOUT = 30_000L
    private const val WRITE_TIMEOUT = 30_000L

    @JvmStatic
    val okHttpClient: OkHttpClient by lazy {
        provideOkHttpClient()
    }

    val retrofit: retrofit2.Retrofit by lazy {
        // Reading retrofit forces okHttpClient to be built first. The base URL is read only once
        // here, so later host changes don't reach it.
        provideRetrofit(okHttpClient)
    }

    inline fun <reified T> getService(): T = retrofit.create(T::class.java)


    private fun provideOkHttpClient(): OkHttpClient {
        val builder = provideOkHttpClientBuilder()
        addSslSocketFactory(builder)
        // This is added after the fixed interceptors, so a loaded command interceptor sits
        // innermost in the application chain, after RetryInterceptor.
        DynamicChain.reflectionLoadInterceptor(builder)
        return builder.build()
    }

    @JvmStatic
    fun provideOkHttpClientBuilder(needLogger: Boolean = true): OkHttpClient.Builder {
        val logInterceptor = HttpLoggingInterceptor(NBHttpLogger(TAG)).setLevel(
            when (needLogger) {
                true -> HttpLoggingInterceptor.Level.BODY
                else -> HttpLoggingInterceptor.Level.NONE
            }
        )
        return OkHttpClient.Builder()
            .connectionPool(ConnectionPool(0, 10000, TimeUnit.MICROSECONDS))
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .dns(HttpDnsHolder.dnsImpl)
            .retryOnConnectionFailure(true)
            // 顺序要注意;这里是逻辑处理顺序
            .addInterceptor(PreloadInterceptor())
            .addInterceptor(HttpsCheckInterceptor())
            .addInterceptor(RequestInterceptor())
            .addInterceptor(DecryptionInterceptor())
            .addInterceptor(ResponseInterceptor())
            .addInterceptor(RetryInterceptor())
            .addNetworkInterceptor(logInterceptor)
            .eventListener(LoggerEventListener())
    }

    private fun provideRetrofit(okHttpClient: OkHttpClient): retrofit2.Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(AppUtil.getBaseHttpsHost())
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtil.moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun addSslSocketFactory(builder: OkHttpClient.Builder) {

    }

}
