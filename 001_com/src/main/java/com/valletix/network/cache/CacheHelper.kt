/*
 * Writes and reads per-URL byte payloads in a DiskLruCache under a networkCache folder, keyed by
 * the URL's MD5 with one value per entry. The cache opens lazily on first access, on external or
 * internal storage chosen by free space. It is null when neither storage qualifies, and then every
 * operation does nothing.
 */
package com.valletix.network.cache

import android.app.Application
import android.content.Context
import com.jakewharton.disklrucache.DiskLruCache
import com.valletix.app.AppUtil
import com.valletix.manager.ActivityManager
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utilkit.utils.md5
import com.valletix.utils.obtainExternalCacheDir
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException

class CacheHelper {

    companion object {
        //缓存总大小
        private const val MAX_SIZE: Long = 1024 * 1024 * 40
    }

    private val app: Application = ActivityManager.application

    private val diskLruCache = lazy {
        val diskCachePath = getDiskCachePath(app)
        if (diskCachePath.isNullOrEmpty()) {
            null
        } else {
            // Passing versionCode as the app version makes DiskLruCache drop existing entries
            // after an app update.
            DiskLruCache.open(File("$diskCachePath${File.separator}networkCache"), AppUtil.versionCode, 1, MAX_SIZE)
        }
    }

    private fun getDiskCachePath(context: Context): String? = when {
        // Once the SD card is enabled this branch decides alone, so low external space gives null
        // without trying internal storage.
        FileUtil.isSDCardEnable() -> if (FileUtil.getSDFreeSpace() > MAX_SIZE) {
            context.obtainExternalCacheDir()?.path
        } else {
            null
        }
        FileUtil.getInternalFreeSpace() > MAX_SIZE -> context.cacheDir?.path
        else -> null
    }

    @Throws(IOException::class)
    fun saveCacheData(url: String, data: ByteArray) {
        diskLruCache.value?.use { diskLruCache ->
            val editor = diskLruCache.edit(url.md5()) ?: return@use
            BufferedOutputStream(editor.newOutputStream(0)).use {
                it.write(data)
            }
            editor.commit()
        }
    }

    @Throws(IOException::class)
    fun getCacheData(url: String): String? = diskLruCache.value?.use { diskLruCache ->
        val snapshot = diskLruCache[url.md5()]
        snapshot?.use {
            val available = it.getInputStream(0).available()
            // A zero available count is treated as an empty entry and gives null.
            if (available > 0) {
                it.getInputStream(0).readBytes().toString(Charsets.UTF_8)
            } else {
                null
            }
        }
    }

    fun clear(url: String) {
        try {
            diskLruCache.value?.remove(url.md5())
        } catch (e: Exception) {
            LOG.d("CacheHelper clear: failed to delete url = $url")
        }
    }
}
