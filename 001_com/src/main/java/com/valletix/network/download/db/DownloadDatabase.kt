/*
 * Room database at schema version 1, holding only the sub-task table.
 */
package com.valletix.network.download.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [SubDownloadTaskInfo::class], version = 1)
abstract class DownloadDatabase: RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
}
