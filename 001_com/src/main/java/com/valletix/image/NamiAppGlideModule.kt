/*
 * Configures Glide once at startup. applyOptions sizes the disk, memory and bitmap caches and sets
 * default request options. registerComponents then builds one OkHttpClient for network image loads
 * and registers loaders for EncryptedFile and QRCodeImage models. Glide calls applyOptions before
 * registerComponents, and every GlideUrl load shares the client through NBOkHttpUrlLoaderFactory.
 */
package com.valletix.image

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.valletix.httpdns.HttpDnsHolder
import com.valletix.image.loader.encrypted.EncryptedFile
import com.valletix.image.loader.encrypted.EncryptedModelLoaderFactory
import com.valletix.image.loader.qrcode.QRCodeImage
import com.valletix.image.loader.qrcode.QRCodeModelLoaderFactory
import com.valletix.interceptor.DecryptInterceptor
import com.valletix.interceptor.HttpsCheckInterceptor
import com.valletix.interceptor.ProgressInterceptor
import com.valletix.interceptor.RequestInterceptor
import com.valletix.interceptor.ResponseInterceptor

import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

/**
 * Description:
 * - Modify some parameters of Glide's running
 * - The default file parsing is closed for module optimization
 */
@GlideModule
class NamiAppGlideModule : AppGlideModule() {

    companion object {
        private const val TAG = "NamiAppGlideModule"
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The disk cache is named imageCache and capped at 250 * 1024 * 1024 = 262,144,000 bytes.
        // It uses external cache storage when that is available and falls back to internal
        // storage.
        builder.setDiskCache(ExternalPreferredCacheDiskCacheFactory(context, "imageCache", 250 * 1024 * 1024.toLong()))
        val calculator = MemorySizeCalculator.Builder(context).build()
        //内存缓存按设备堆大小计算
        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))
        // Pool of reusable bitmaps, sized for this device's heap.
        builder.setBitmapPool(LruBitmapPool(calculator.bitmapPoolSize.toLong()))

        // These defaults apply to every request unless that request overrides them.
        builder.setDefaultRequestOptions {
            RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .format(DecodeFormat.DEFAULT)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder = OkHttpClient.Builder()
        addSslSocketFactory(builder)
        // Interceptors see the request in the order added, RequestInterceptor first and
        // HttpsCheckInterceptor last, and see the response in reverse order. The pool keeps zero
        // idle connections, so finished connections are not held for reuse.
        val okHttpClient = builder
                .connectionPool(ConnectionPool(0, 10000, TimeUnit.MICROSECONDS))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(RequestInterceptor())
                .addInterceptor(ResponseInterceptor())
                .addInterceptor(DecryptInterceptor())
                .addInterceptor(ProgressInterceptor())
                .addInterceptor(HttpsCheckInterceptor())
                .dns(HttpDnsHolder.dnsImpl)
                .build()
        // replace drops Glide's built-in GlideUrl-to-InputStream loaders, so only this OkHttp
        // client fetches network URLs.
        registry.replace(GlideUrl::class.java, InputStream::class.java, NBOkHttpUrlLoaderFactory(okHttpClient))
        // prepend puts these loaders ahead of any others registered for the same model and data
        // types.
        registry.prepend(EncryptedFile::class.java, ByteBuffer::class.java, EncryptedModelLoaderFactory())
        registry.prepend(QRCodeImage::class.java, Bitmap::class.java, QRCodeModelLoaderFactory())
    }

    /**
     * With this off, Glide skips scanning AndroidManifest.xml for GlideModule entries, so only
     * this annotated module configures it.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    private fun addSslSocketFactory(builder: OkHttpClient.Builder) {
    }
}
