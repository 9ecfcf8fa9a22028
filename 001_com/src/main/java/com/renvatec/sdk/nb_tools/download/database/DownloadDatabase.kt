/*
 * A Room database with two tables, downloads and their subtasks, that hands out its DAO. It is
 * opened through a single process-wide instance that is built on first use.
 */
package com.renvatec.sdk.nb_tools.download.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [DownloadInfo::class, SubtaskInfo::class],
    version = 1,
    exportSchema = false
)
abstract class DownloadDatabase : RoomDatabase() {

    abstract fun downloadDao(): DownloadDao

    companion object {

        @Volatile
        private var Instance: DownloadDatabase? = null

        fun getDatabase(context: Context): DownloadDatabase {
            // Double-checked locking. The volatile read skips the lock once the instance exists.
            // The second check inside the lock stops two racing threads from each building a
            // database.
            return Instance ?: synchronized(this) {
                Instance ?: Room.databaseBuilder(context, DownloadDatabase::class.java, "download_database")
                    .build()
                    .also { Instance = it }
            }
        }
    }
}
