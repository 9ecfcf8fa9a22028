/*
 * Configures the process-wide Glide registry so that plain URLs, encrypted URLs and encrypted
 * files load through custom loaders. It first swaps in the encrypted-file loader, then builds one
 * OkHttp client with fixed timeouts and interceptors plus the optional DNS, interceptors and SSL
 * setting from ImageKitConfig. That single client is then handed to both network loaders. The
 * caller's callback runs last.
 */
package com.valletix.imagekit

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.GlideUrl
import com.valletix.imagekit.encrypted.file.EncryptFile
import com.valletix.imagekit.encrypted.file.EncryptFileLoader
import com.valletix.imagekit.encrypted.stream.EncryptUrlLoader
import com.valletix.imagekit.encrypted.stream.EncryptedUrl
import com.valletix.interceptor.ProgressInterceptor
import com.valletix.netkit.interceptor.HttpsCheckInterceptor
import com.valletix.netkit.interceptor.RequestInterceptor
import com.valletix.interceptor.ResponseInterceptor
import com.valletix.netkit.utils.OkHttpHelper
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

object GlideLibraryInitializer {
    /**
     * 初始化Glide网络请求库，默认使用OkHttp请求库。
     *
     * @param context Context
     * @param config 配置
     * @param callback 注册回调
     */
    fun init(
        context: Context,
        config: ImageKitConfig,
        callback: ((Registry) -> Unit)? = null
    ) {
        // Glide.get returns the app-wide singleton, so these registrations apply to every later
        // load.
        val glide = Glide.get(context)
        val registry = glide.registry

        // 注册加密文件加载器
        registry.replace(
            EncryptFile::class.java,
            ByteBuffer::class.java,
            EncryptFileLoader.Factory()
        )

        // 自定义OkHttpUrlLoader
        val okHttpClientBuilder = OkHttpClient.Builder()
            // 连接池默认最大空闲连接，这里置为0
            .connectionPool(ConnectionPool(0, 10000, TimeUnit.MICROSECONDS))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(ProgressInterceptor())
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .addInterceptor(HttpsCheckInterceptor())

        // A null dns leaves OkHttp's default system resolver in place.
        config.dns?.let {
            okHttpClientBuilder.dns(it)
        }
        // Caller interceptors are added after the four built-in ones, so they run later in the
        // application interceptor chain.
        config.interceptorList?.forEach {
            okHttpClientBuilder.addInterceptor(it)
        }
        OkHttpHelper.addSslSocketFactory(config.sslEnable, okHttpClientBuilder)
        // The same client instance backs both the encrypted-URL loader and the GlideUrl loader, so
        // they share its connection pool and interceptors.
        val okHttpClient = okHttpClientBuilder.build()
        // 注册加密Url加载器
        registry.append(
            EncryptedUrl::class.java,
            InputStream::class.java,
            EncryptUrlLoader.Factory(okHttpClient)
        )
        // 注意这里使用replace重置；并且InputStream类型
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            NBOkHttpUrlLoaderFactory(okHttpClient)
        )
        // Invoked after all built-in registrations, so anything the callback replaces overrides
        // the defaults above.
        callback?.invoke(registry)
    }
}
