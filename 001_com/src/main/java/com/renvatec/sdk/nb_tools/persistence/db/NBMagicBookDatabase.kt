/*
 * Declares the Room database over three entity tables and hands out one shared instance, storing
 * evaluation details through DetailConverters.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * A version bump needs a matching Migration. Only 3 to 4 is registered, so a version-2 database,
 * for example, is dropped and recreated empty by the destructive fallback.
 */
@Database(
    entities = [RoomTrackFollowEvaluation::class, RoomTrackReciteEvaluation::class, RoomBookInfo::class],
    version = 4,
)
@TypeConverters(DetailConverters::class)
abstract class NBMagicBookDatabase : RoomDatabase() {
    abstract fun followEvaluationDao(): FollowEvaluationDao
    abstract fun reciteEvaluationDao(): ReciteEvaluationDao
    abstract fun bookInfoDao(): RoomBookInfoDao

    companion object {
        @Volatile
        private var Instance: NBMagicBookDatabase? = null

        fun getDatabase(context: Context): NBMagicBookDatabase {
            // Double-checked locking: the volatile read skips the lock once the instance is built.
            // The second check inside synchronized stops two threads that both saw null from
            // building two instances.
            return Instance ?: synchronized(this) {
                Instance ?: Room.databaseBuilder(
                    context,
                    NBMagicBookDatabase::class.java,
                    "nb_magic_book_sdk_database"
                )
                    .addMigrations(Migration_3_4())
                    .fallbackToDestructiveMigration()
                    .build().also {
                        Instance = it
                    }
            }
        }
    }
}
