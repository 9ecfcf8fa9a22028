/*
 * Stores and reads byte payloads in a disk LRU cache, keyed by the md5 of a URL string. The cache
 * directory is chosen lazily on first use. It is the external cache dir when the SD card is
 * enabled and has more than MAX_SIZE free. Otherwise it is the internal cache dir when that has
 * more than MAX_SIZE free. Failing both, there is no cache and every call does nothing. Save, read
 * and clear each wrap the lazily opened cache in use, which closes it when that call ends.
 */
package com.renvatec.sdk.nb_tools.network.cache

import android.content.Context
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.NBLog
import com.jakewharton.disklrucache.DiskLruCache
import com.renvatec.sdk.nb_tools.md5
import com.renvatec.sdk.nb_tools.toInt
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException

class CacheHelper {

    private val app = ToolsCore.application

    /**
     * Each key holds one value (valueCount 1) and the total size is capped at MAX_SIZE. The
     * version code is checked against the cache journal, so a changed value makes DiskLruCache
     * discard the existing entries.
     */
    private val diskLruCache: DiskLruCache? by lazy {
        val path = getDiskCachePath(app)
        if (path.isNullOrEmpty()) null else
            DiskLruCache.open(
                File("${path}${File.separator}pdpNetworkCache"),
                ToolsCore.versionCode.toInt(0),
                1,
                MAX_SIZE
            )
    }

    private fun getDiskCachePath(context: Context): String? {
        return if (NBFile.isSDCardEnable()) {
            // If the external cache dir is null, the path is null and no cache is opened.
            if (NBFile.getSDFreeSpace() > MAX_SIZE) NBFile.obtainExternalCacheDir(context)?.path else null
        } else if (NBFile.getInternalFreeSpace() > MAX_SIZE) {
            context.cacheDir?.path
        } else
            null
    }

    /**
     * 存储缓存信息
     *
     * @param url 请求url (一般不带参数即可)
     * @param data 要存储的内容
     */
    @Throws(IOException::class)
    fun saveCacheData(url: String, data: ByteArray) {
        diskLruCache?.use { diskLruCache ->
            val map = diskLruCache.edit(url.md5()) ?: return@use
            val out = BufferedOutputStream(map.newOutputStream(0))
            out.use {
                it.write(data)
            }
            // Commit runs only after the stream is closed, so the entry is published with all
            // bytes flushed.
            map.commit()
        }
    }

    /**
     * 获取缓存数据
     *
     * @param url 请求url (一般不带参数即可)
     */
    @Throws(IOException::class)
    fun getCacheData(url: String): String? {
        var data: String? = null
        diskLruCache?.use { diskLruCache ->
            val snapshot = diskLruCache[url.md5()] ?: return@use
            snapshot.use {
                // An empty entry leaves data as null rather than an empty string.
                if (snapshot.getInputStream(0).available() > 0) {
                    data = snapshot.getInputStream(0).readBytes().toString(Charsets.UTF_8)
                }
            }
        }
        return data
    }

    fun clear(url: String) {
        try {
            // Unlike save and read, failures here are only logged and never reach the caller.
            diskLruCache?.use { it.remove(url.md5()) }
        } catch (e: Exception) {
            NBLog.d("CacheHelper clear: failed to delete url = $url")
        }
    }

    companion object {
        /**
         * 40 MB, that is 41,943,040 bytes.
         */
        private const val MAX_SIZE = 1024 * 1024 * 40L
    }
}
