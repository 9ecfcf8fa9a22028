/*
 * Provides one Room database file named by DB_NAME, holding a single entity table with Converters
 * applied to its columns. It hands out that table's DAO. getNbDatabase builds the instance lazily
 * on first use.
 */
package com.valletix.booknb.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.valletix.booknb.db.converter.Converters
import com.valletix.booknb.db.dao.DigitalBookStatusInfoDao
import com.valletix.booknb.db.dao.RoomDigitalBookStatusInfo

private const val DB_NAME = "jalroRix_database"

/**
 * Nb数据库
 */

@Database(
    entities = [RoomDigitalBookStatusInfo::class],
    version = 1,
    exportSchema = true
)
@TypeConverters(Converters::class)
abstract class NbDataBase : RoomDatabase() {

    /**
     * 获取数字教材状态信息 Dao
     */
    abstract fun getDigitalBookStatusInfoDao(): DigitalBookStatusInfoDao
    companion object {

        @Volatile
        private var instance: NbDataBase? = null

        /**
         * 获取Nb数据库实例
         */
        fun getNbDatabase(context: Context): NbDataBase {

            // The volatile field plus the second null check inside synchronized stop concurrent
            // first calls from building two databases.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context, NbDataBase::class.java, DB_NAME)
                    .addMigrations()
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
        }
    }
}
