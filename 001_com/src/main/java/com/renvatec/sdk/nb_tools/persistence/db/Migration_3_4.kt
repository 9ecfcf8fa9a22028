/*
 * Moves both evaluation tables from the version-3 layout to the version-4 layout. Rather than
 * altering columns in place, each table is rebuilt: a new table is created, rows are copied with
 * old column names mapped to new ones, the old table is dropped and the new one is renamed into
 * its place. The follow table is handled first, then the recite table, with identical statements.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room runs this when a database stored at version 3 is opened by a database class declaring
 * version 4.
 */
class Migration_3_4 : Migration(3, 4) {
    /**
     * Both copies use one mapping: trackId to track_id, evaluationId to sub_track_id, accuracy to
     * pron, localAudio to local_path, remoteAudio to audio_url and details to detail. score,
     * timestamp, batchId, fluency and integrity keep their names, and track_text is NULL in every
     * copied row. The order matters: rows are copied while the old table still exists, and the
     * rename only works after the DROP frees the name.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // With a five-column primary key, two old rows sharing userId, bookId, pageId, trackId and
        // evaluationId would make the copying INSERT fail with a constraint error. batchId has
        // DEFAULT 0, so later inserts may leave it out.
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_nb_track_follow_evaluation_table` (
                `userId` TEXT NOT NULL, 
                `bookId` TEXT NOT NULL, 
                `pageId` INTEGER NOT NULL, 
                `track_id` INTEGER NOT NULL, 
                `sub_track_id` INTEGER NOT NULL, 
                `score` INTEGER, 
                `timestamp` INTEGER NOT NULL, 
                `batchId` INTEGER NOT NULL DEFAULT 0, 
                `pron` INTEGER, 
                `fluency` INTEGER, 
                `integrity` INTEGER, 
                `local_path` TEXT, 
                `audio_url` TEXT, 
                `track_text` TEXT, 
                `detail` TEXT, 
                PRIMARY KEY(`userId`, `bookId`, `pageId`, `track_id`, `sub_track_id`)
            )
        """.trimIndent()
        )

        // 复制相同字段
        database.execSQL(
            """
            INSERT INTO `_new_nb_track_follow_evaluation_table` 
                (`userId`, `bookId`, `pageId`, `track_id`, `sub_track_id`, `score`, `timestamp`, `batchId`, 
                `pron`, `fluency`, `integrity`, `local_path`, `audio_url`, `track_text`, `detail`)
            SELECT `userId`, `bookId`, `pageId`, `trackId`, `evaluationId`, `score`, `timestamp`, `batchId`, 
                `accuracy`, `fluency`, `integrity`, `localAudio`, `remoteAudio`, NULL, `details` 
            FROM `nb_track_follow_evaluation_table`
        """.trimIndent()
        )

        // 删除旧表
        database.execSQL("DROP TABLE `nb_track_follow_evaluation_table`")

        // 重命名新表
        database.execSQL("ALTER TABLE `_new_nb_track_follow_evaluation_table` RENAME TO `nb_track_follow_evaluation_table`")

        // 创建新的 reciteEvaluation 表
        database.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_nb_track_recite_evaluation_table` (
                `userId` TEXT NOT NULL, 
                `bookId` TEXT NOT NULL, 
                `pageId` INTEGER NOT NULL, 
                `track_id` INTEGER NOT NULL, 
                `sub_track_id` INTEGER NOT NULL, 
                `score` INTEGER, 
                `timestamp` INTEGER NOT NULL, 
                `batchId` INTEGER NOT NULL DEFAULT 0, 
                `pron` INTEGER, 
                `fluency` INTEGER, 
                `integrity` INTEGER, 
                `local_path` TEXT, 
                `audio_url` TEXT, 
                `track_text` TEXT, 
                `detail` TEXT, 
                PRIMARY KEY(`userId`, `bookId`, `pageId`, `track_id`, `sub_track_id`)
            )
        """.trimIndent()
        )

        // 复制相同字段
        database.execSQL(
            """
            INSERT INTO `_new_nb_track_recite_evaluation_table` 
                (`userId`, `bookId`, `pageId`, `track_id`, `sub_track_id`, `score`, `timestamp`, `batchId`, 
                `pron`, `fluency`, `integrity`, `local_path`, `audio_url`, `track_text`, `detail`)
            SELECT `userId`, `bookId`, `pageId`, `trackId`, `evaluationId`, `score`, `timestamp`, `batchId`, 
                `accuracy`, `fluency`, `integrity`, `localAudio`, `remoteAudio`, NULL, `details` 
            FROM `nb_track_recite_evaluation_table`
        """.trimIndent()
        )

        // 删除旧表
        database.execSQL("DROP TABLE `nb_track_recite_evaluation_table`")

        // 重命名新表
        database.execSQL("ALTER TABLE `_new_nb_track_recite_evaluation_table` RENAME TO `nb_track_recite_evaluation_table`")
    }
}
