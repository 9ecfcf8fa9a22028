/*
 * Builds Media3 media source factories and owns the one disk cache they share. The plain and
 * cached factories read through a fresh OkHttp client wrapped in DefaultDataSource. The cached
 * factory adds CacheDataSource over that client, backed by the lazily built SimpleCache. The
 * encrypted factory uses neither. release() drops the cache, so the next getSimpleCache() call
 * builds a new one.
 */
package com.valletix.media.impl

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.valletix.interceptor.HttpsCheckInterceptor
import com.valletix.manager.ActivityManager
import com.valletix.utils.FileDirHelper
import com.valletix.mediakit.impl.LoggerEventListener
import com.valletix.logkit.LOG
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

@UnstableApi
internal object MediaSourceManager {

    /**
     * Volatile so the unlocked null check in getSimpleCache sees an instance published by another
     * thread.
     */
    @Volatile
    private var simpleCache: SimpleCache? = null

    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes; once the cache grows past this, the LRU evictor drops
     * the least recently used spans.
     */
    private var maxBytes: Long = 512L * 1024 * 1024 // 最大缓存字节数

    /**
     * The second null check under the lock stops two threads that both saw null from each creating
     * a SimpleCache on the same directory, which Media3 does not allow.
     */
    fun getSimpleCache(): SimpleCache {
        if (simpleCache == null) {
            synchronized(this) {
                if (simpleCache == null) {
                    val cacheDirectory = FileDirHelper.videoCacheDir
                    simpleCache = SimpleCache(
                        cacheDirectory,
                        LeastRecentlyUsedCacheEvictor(maxBytes),
                        StandaloneDatabaseProvider(ActivityManager.application),
                    )
                }
            }
        }
        return simpleCache!!
    }


    /**
     * Builds a separate OkHttpClient on every call, so clients share no connection pool; timeouts
     * are 10 s to connect and 15 s per read or write.
     */
    private fun getOkHttpDataSource(context: Context, from: String): DataSource.Factory {
        val okHttpBuilder = OkHttpClient.Builder().apply {
            connectTimeout(10000, TimeUnit.MILLISECONDS)
            writeTimeout(15000, TimeUnit.MILLISECONDS)
            readTimeout(15000, TimeUnit.MILLISECONDS)
            eventListener(LoggerEventListener(from))
            addInterceptor(HttpsCheckInterceptor())
        }.build()

        // DefaultDataSource sends http(s) URIs to OkHttp and serves schemes such as file, asset or
        // content itself.
        return DefaultDataSource.Factory(
            context,
            OkHttpDataSource.Factory(okHttpBuilder)
        )
    }

    // 普通的播放源工厂
    @UnstableApi
    fun getDefaultDataSourceFactory(
        context: Context,
        from: String,
    ): DefaultMediaSourceFactory {
        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory(getOkHttpDataSource(context, from))
    }

    @UnstableApi
    fun getEncryptDataSource(context: Context): DefaultMediaSourceFactory {
        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory {
                // Runs on each createDataSource call, so every load gets its own
                // EncryptDataSource.
                EncryptDataSource(context)
            }
    }

    // 带缓存的播放源工厂
    @UnstableApi
    fun getCacheDataSourceFactory(
        context: Context,
        from: String,
        dataSourceFactory: DataSource.Factory = getOkHttpDataSource(context, from)
    ): DefaultMediaSourceFactory {
        val cacheDataSourceFactory = getCacheDataSourceFactory(dataSourceFactory, from)
        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory(cacheDataSourceFactory)
    }

    private fun getCacheDataSourceFactory(
        dataSourceFactory: DataSource.Factory,
        from: String
    ): CacheDataSource.Factory {
        return CacheDataSource.Factory().apply {
            setCache(getSimpleCache())
            setUpstreamDataSourceFactory(dataSourceFactory)
            // After any cache-related error this source bypasses the cache and reads from
            // upstream; the error may still be thrown for the current open/read/close cycle.
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            setEventListener(object : CacheDataSource.EventListener {
                override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                    LOG.d(
                        "TinyEventLogger",
                        "$from: CacheDataSource ==> Cached bytes read: $cachedBytesRead out of $cacheSizeBytes"
                    )
                }

                override fun onCacheIgnored(reason: Int) {
                    LOG.d(
                        "TinyEventLogger",
                        "$from: CacheDataSource ==> Cache ignored: $reason"
                    )
                }
            })

        }
    }

    /**
     * The cache is bound when a factory is built, so factories made before release keep the
     * released instance.
     */
    fun release() {
        simpleCache?.release()
        simpleCache = null
    }
}
