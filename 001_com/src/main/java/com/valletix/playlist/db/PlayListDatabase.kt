/*
 * Room database holding cache entries and audio info, opened by name from the application context
 * and reached through one DAO.
 */
package com.valletix.playlist.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valletix.manager.ActivityManager
import com.valletix.playlist.dao.PlayListDao
import com.valletix.playlist.data.AudioInfo
import com.valletix.playlist.data.CacheEntity

@Database(entities = [CacheEntity::class, AudioInfo::class], version = 1, exportSchema = false)
abstract class PlayListDatabase : RoomDatabase() {
    abstract fun getDao(): PlayListDao

    companion object {
        private const val DB_NAME = "db_playlist"
        /**
         * Every call builds a new database object, so callers must keep the result to share one
         * instance.
         */
        fun getInstance(): PlayListDatabase {
            return Room.databaseBuilder(ActivityManager.getApplication(), PlayListDatabase::class.java, DB_NAME).build()
        }
    }
}
