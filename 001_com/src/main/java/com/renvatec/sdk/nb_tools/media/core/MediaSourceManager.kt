package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.network.NBNetwork
import com.valletix.mediakit.impl.EncryptDataSource

/**
 * One media cache of 512 MiB shared by every SDK player.
 */
internal object MediaSourceManager {

    val simpleCache: SimpleCache by lazy {
        SimpleCache(
            NBFile.getSDKVideoCacheDir(ToolsCore.application),
            LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024),
            StandaloneDatabaseProvider(ToolsCore.application)
        )
    }

    fun getCacheDataSourceFactory(context: Context): DefaultMediaSourceFactory {
        val upstream = DefaultDataSource.Factory(context, OkHttpDataSource.Factory(NBNetwork.okHttpClient))
        return DefaultMediaSourceFactory(context).setDataSourceFactory(
            CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        )
    }

    /**
     * A book's media is decrypted with the book id as its key.
     */
    fun getEncryptDataSource(context: Context, bookId: String): DefaultMediaSourceFactory =
        DefaultMediaSourceFactory(context).setDataSourceFactory { EncryptDataSource(context, bookId) }
}
