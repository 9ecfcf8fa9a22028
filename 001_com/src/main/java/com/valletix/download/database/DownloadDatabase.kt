/*
 * Room database holding only the download_subtask table, reached through one lazily built instance
 * shared by the whole process.
 */
package com.valletix.download.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [SubtaskInfo::class], version = 1, exportSchema = false)
abstract class DownloadDatabase : RoomDatabase() {

    abstract fun downloadDao(): DownloadDao

    companion object {
        @Volatile
        private var Instance: DownloadDatabase? = null

        fun getDatabase(context: Context): DownloadDatabase {
            // The second null check inside synchronized stops two threads that both saw null from
            // each building a database.
            return Instance ?: synchronized(this) {
                Instance ?: Room.databaseBuilder(
                    context,
                    DownloadDatabase::class.java,
                    "download_database"
                ).build().also { Instance = it }
            }
        }
    }
}
