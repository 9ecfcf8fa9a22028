/*
 * Moves the schema from version 2 to 3 by adding an integer batchId column to both evaluation
 * tables.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class NBMagicBookDatabase_AutoMigration_2_3_Impl extends Migration {
  public NBMagicBookDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // NOT NULL needs the DEFAULT, which fills existing rows with 0.
    database.execSQL("ALTER TABLE `nb_track_recite_evaluation_table` ADD COLUMN `batchId` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `nb_track_follow_evaluation_table` ADD COLUMN `batchId` INTEGER NOT NULL DEFAULT 0");
  }
}
