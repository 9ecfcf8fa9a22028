/*
 * Builds media3 media source factories for players and owns one disk cache shared across the
 * process. A factory can read plain network media, read encrypted media through EncryptDataSource,
 * or read cached media that falls back to the network on a miss. Each OkHttp-backed factory gets a
 * new OkHttpClient whose event listener is tagged with the caller's `from` label. The SimpleCache
 * is created lazily on first use and lives until release(). The next call after release() builds a
 * new cache.
 */
package com.valletix.mediakit.impl

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.valletix.logkit.LOG
import com.valletix.netkit.interceptor.HttpsCheckInterceptor
import com.valletix.utilkit.ContextHolder
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.obtainExternalFilesDir
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object MediaSourceManager {

    /**
     * Volatile lets the unlocked first read in getSimpleCache see a fully built instance published
     * by another thread.
     */
    @Volatile
    private var simpleCache: SimpleCache? = null
    /**
     * Cache size cap: 1024 * 1024 * 512 = 536,870,912 bytes (512 MiB). Past this, the least
     * recently used cached spans are evicted.
     */
    private var maxBytes: Long = 1024L * 1024 * 512

    /**
     * Double-checked locking: only the first caller takes the lock and builds the cache, and later
     * callers return the volatile field directly. SimpleCache locks its folder, so a second
     * instance on the same path would fail.
     */
    fun getSimpleCache(): SimpleCache {
        var localInstance = simpleCache
        if (localInstance == null) {
            synchronized(this@MediaSourceManager) {
                localInstance = simpleCache
                if (localInstance == null) {
                    val videCacheDir = getVideoCacheDir()
                    simpleCache = SimpleCache(videCacheDir, LeastRecentlyUsedCacheEvictor(maxBytes), StandaloneDatabaseProvider(
                        ActivityManager.application)
                    )
                    localInstance = simpleCache
                }
            }
        }
        // localInstance is non-null here because both branches assign it from a set field.
        return localInstance!!
    }

    private fun getVideoCacheDir(): File {
        // The cache sits in a fixed subfolder of the app's external files directory, so its
        // contents persist across cache rebuilds.
        return File(ContextHolder.get().obtainExternalFilesDir(null), "media_kit/nami_video")
    }

    private fun getOkHttpDataSource(context: Context, from: String): DataSource.Factory {
        // Connect timeout is 10 s, and read and write timeouts are 15 s each.
        val builder = OkHttpClient.Builder()
            .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
            .eventListener(LoggerEventListener(from))
            .addInterceptor(HttpsCheckInterceptor())
        val okClient = builder.build()
        // DefaultDataSource sends http(s) URIs to the OkHttp factory and still handles local
        // schemes such as file, asset and content.
        return DefaultDataSource.Factory(context, OkHttpDataSource.Factory(okClient))
    }

    fun getDefaultDataSourceFactory(context: Context, from: String): DefaultMediaSourceFactory {
        return DefaultMediaSourceFactory(context).setDataSourceFactory(getOkHttpDataSource(context, from))
    }

    fun getEncryptDataSource(context: Context): DefaultMediaSourceFactory {
        // The lambda runs each time a data source is requested, so every read gets its own
        // EncryptDataSource.
        return DefaultMediaSourceFactory(context).setDataSourceFactory { EncryptDataSource(context) }
    }

    /**
     * The default upstream is evaluated only when the caller omits it, and it builds a new OkHttp
     * client for that call.
     */
    fun getCacheDataSourceFactory(
        context: Context, from: String,
        dataSourceFactory: DataSource.Factory = getOkHttpDataSource(context, from)
    ): DefaultMediaSourceFactory {
        return DefaultMediaSourceFactory(context).setDataSourceFactory(
            getCacheDataSourceFactory(dataSourceFactory, from)
        )
    }

    private fun getCacheDataSourceFactory(dataSourceFactory: DataSource.Factory, from: String): CacheDataSource.Factory {
        val factory = CacheDataSource.Factory()
            .setCache(getSimpleCache())
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        factory.setEventListener(
            object : CacheDataSource.EventListener {
                override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                    LOG.d(
                        "TinyEventLogger",
                        from + ": CacheDataSource ==> Cached bytes read: " + cachedBytesRead + " out of " + cacheSizeBytes
                    )
                }

                // reason is the CacheDataSource ignore-reason constant, logged as a raw int.
                override fun onCacheIgnored(reason: Int) {
                    LOG.d("TinyEventLogger", "$from: CacheDataSource ==> Cache ignored: $reason")
                }
            }
        )

        return factory
    }

    /**
     * Frees the cache's folder lock and index. Clearing the field makes the next getSimpleCache
     * call create a fresh instance.
     */
    fun release() {
        simpleCache?.release()
        simpleCache = null
    }
}
