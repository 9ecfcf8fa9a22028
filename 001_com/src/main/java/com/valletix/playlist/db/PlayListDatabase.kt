package com.valletix.playlist.db

import androidx.room.Room
import androidx.room.RoomDatabase
import com.valletix.manager.ActivityManager
import com.valletix.playlist.dao.PlayListDao

abstract class PlayListDatabase : RoomDatabase() {
    abstract fun getDao(): PlayListDao

    companion object {
        private const val DB_NAME = "db_playlist"
        /**
         * Each call builds a new Room database object on the application context, backed by the
         * DB_NAME file.
         */
        fun getInstance(): PlayListDatabase {
            return Room.databaseBuilder(ActivityManager.getApplication(), PlayListDatabase::class.java, DB_NAME).build()
        }
    }
}
