/*
 * Answers cache and download lookups through one shared instance. Cache and audio rows come from
 * the playlist database DAO, download records are found by key in an in-memory list, and a
 * finished download is looked up as a file in the app's external files directory. The DAO is only
 * built when a query first reaches it, so calls with a null or empty id never open the database.
 */
package com.valletix.playlist.helper

import android.content.Context
import com.valletix.playlist.dao.PlayListDao
import com.valletix.playlist.data.AudioInfo
import com.valletix.playlist.data.CacheEntity
import com.valletix.playlist.data.DownloadInfo
import com.valletix.playlist.db.PlayListDatabase
import com.valletix.utils.MD5Util
import com.valletix.utils.obtainExternalFilesDir
import java.io.File
import kotlin.jvm.JvmStatic

class DownloadManager {

    private val downloadInfoList = mutableListOf<DownloadInfo>()

    /**
     * Created on first access only, after the id checks in the query methods have passed.
     */
    private val dao: PlayListDao by lazy {
        PlayListDatabase.getInstance().getDao()
    }

    companion object {
        const val ACTION_CACHE_DOWNLOAD = "com.valletix.jalrorix.action_cache_download"
        const val ACTION_CACHE_ALL_PAUSED = "com.valletix.jalrorix.action_cache_all_paused"
        const val ACTION_NOT_BUY = "com.valletix.jalrorix.action_cache_not_buy"
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * DownloadManager.
         */
        @JvmStatic
        val instance: DownloadManager by lazy {
            DownloadManager()
        }
    }

    fun startDownload(Video_url: String, Content_id: String, Video_title: String, path: String) {

    }

    fun addCache(cacheEntity: CacheEntity) {

    }

    fun deleteCache(cacheEntity: CacheEntity) {

    }

    fun updateCache(cacheEntity: CacheEntity) {

    }

    fun stopAllDownload() {

    }

    /**
     * Returns null instead of querying when the id is null or empty.
     */
    fun getCacheByItemId(itemId: String?): List<CacheEntity>? {
        return if (itemId.isNullOrEmpty()) {
            null
        } else {
            dao.queryCacheEntityById(itemId)
        }
    }

    /**
     * Linear scan that returns the first record whose key matches. Kotlin == is used, so a null
     * key matches only a record whose key is also null.
     */
    fun getDownloadInfo(key: String?): DownloadInfo? {
        for (item in downloadInfoList) {
            if (item.key == key) {
                return item
            }
        }
        return null
    }

    /**
     * The file name is MD5Util.md5 of "itemId_parentId"; for example, ids "a" and "b" hash "a_b".
     * The result is null when either id is null or empty, or when no such file exists yet.
     */
    fun getDownloadFile(context: Context, itemId: String?, parentId: String?): File? {
        var file: File? = null
        if (itemId?.isEmpty() == false) {
            if (parentId?.isEmpty() == false) {
                val f = File(context.obtainExternalFilesDir(null), MD5Util.md5("${itemId}_${parentId}"))
                if (f.exists()) {
                    file = f
                }
            }
        }
        return file
    }

    /**
     * Same guard as getCacheByItemId: a null or empty id returns null without touching the DAO.
     */
    fun queryAudioById(audioId: String?): List<AudioInfo>? {
        return if (audioId.isNullOrEmpty()) {
            null
        } else {
            dao.queryAudioById(audioId)
        }
    }
}
