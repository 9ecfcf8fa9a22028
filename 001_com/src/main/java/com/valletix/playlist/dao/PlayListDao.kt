/*
 * Declares playlist storage calls: insert, update and delete a cache entity, and id lookups
 * returning lists of cache entities or audio items.
 */
package com.valletix.playlist.dao

import com.valletix.playlist.data.AudioInfo
import com.valletix.playlist.data.CacheEntity

interface PlayListDao {
    fun insertCacheEntity(cacheEntity: CacheEntity)

    fun updateCacheEntity(cacheEntity: CacheEntity)

    fun deleteCacheEntity(cacheEntity: CacheEntity)

    fun queryCacheEntityById(id: String): List<CacheEntity>

    fun queryAudioById(id: String): List<AudioInfo>
}
