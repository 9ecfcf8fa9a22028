/*
 * Holds a single Room download database, built from the application context the first time db is
 * read.
 */
package com.valletix.network.download.db

import androidx.room.Room
import com.valletix.manager.ActivityManager

object DownloadDbHelper {

    private const val DATABASE_NAME = "DownloadDatabase"

    val db : DownloadDatabase by lazy {
        Room.databaseBuilder(
            ActivityManager.application,
            DownloadDatabase::class.java,
            DATABASE_NAME
        ).build()
    }
}
