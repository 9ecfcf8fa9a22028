/*
 * Registers two custom model loaders on Glide's shared registry, so EncryptFile models decode from
 * decrypted bytes and EncryptedUrl models stream through a dedicated OkHttp client. It must run
 * before any Glide request uses these model types, or Glide has no loader for them.
 */
package com.renvatec.sdk.nb_tools.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFile
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFileLoader
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptUrlLoader
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptedUrl
import com.renvatec.sdk.nb_tools.network.interceptor.HeaderInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.HttpsCheckInterceptor
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

/**
 * 向 Glide 注册加密文件与加密 URL 的加载器
 */
object GlideLibraryInitializer {

    fun initializeGlideLibrary(context: Context) {
        val glide = Glide.get(context)
        val register = glide.registry

        // replace drops any loaders already registered for EncryptFile to ByteBuffer, so this
        // loader is the only one Glide tries for that pair.
        register.replace(EncryptFile::class.java, ByteBuffer::class.java, EncryptFileLoader.Factory())

        // The pool keeps zero idle connections, so each request opens a new connection.
        register.append(
            EncryptedUrl::class.java,
            InputStream::class.java,
            EncryptUrlLoader.Factory(
                OkHttpClient.Builder().connectionPool(ConnectionPool(0, 10000L, TimeUnit.MICROSECONDS))
                    .addInterceptor(HeaderInterceptor())
                    .addInterceptor(HttpsCheckInterceptor())
                    .apply {
                        HttpHelper.addSslSocketFactory(this)
                    }
                    .build() as Call.Factory
            )
        )
    }
}
