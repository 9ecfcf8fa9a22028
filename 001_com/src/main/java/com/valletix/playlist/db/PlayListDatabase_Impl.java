/*
 * Builds the SQLite layer behind PlayListDatabase. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the two tables tb_playlist and tb_audioInfo at
 * schema version 1. createInvalidationTracker registers the same two tables so that queries on
 * them can be observed, and clearAllTables empties both in one transaction. getDao lazily builds
 * one PlayListDao_Impl per database instance, using double-checked locking on this object. The
 * table names, column lists and identity string recur across methods, so they must be changed
 * together or validation fails on open.
 */
package com.valletix.playlist.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.valletix.playlist.dao.PlayListDao;
import com.valletix.playlist.dao.PlayListDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayListDatabase_Impl extends PlayListDatabase {
  // Volatile so that a DAO published inside the lock in getDao is seen fully built by threads that
  // read it without locking.
  private volatile PlayListDao _playListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version that RoomOpenHelper compares with the
    // file's stored version when it chooses between create, migrate and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL columns here (state, progress, speed, hideNotify, mType) must keep matching
        // the notNull flags in onValidateSchema, or an existing file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `state` INTEGER NOT NULL, `mediatype` TEXT, `playurl` TEXT, `thumburl` TEXT, `size` TEXT, `duration` TEXT, `itemid` TEXT, `title` TEXT, `subtitle` TEXT, `parentid` TEXT, `parenttitle` TEXT, `parentthumb` TEXT, `token` TEXT, `buyurl` TEXT, `progress` INTEGER NOT NULL, `speed` REAL NOT NULL, `filePath` TEXT, `changetime` TEXT, `sourceType` TEXT, `hideNotify` INTEGER NOT NULL, `mType` INTEGER NOT NULL)");
        // index is back-quoted because it is an SQL keyword, and any hand-written query on this
        // column needs the same quoting.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_audioInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `audioId` TEXT, `albumId` TEXT, `cover` TEXT, `title` TEXT, `content_id` TEXT, `content_type` TEXT, `album_title` TEXT, `album_cover` TEXT, `subtitle` TEXT, `downloadUrl` TEXT, `duration` INTEGER NOT NULL, `index` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `support_download` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity, which must be the same string as the first one passed to
        // RoomOpenHelper after the delegate; otherwise opening an existing file is rejected.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac2fb96d66486cdb20fac7217d221572')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables, losing every row, before the registered callbacks are told about the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `tb_playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_audioInfo`");
        // The callback list may be null, so each notification loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is set up and before the callbacks run, so
        // code in those callbacks can already use it.
        mDatabase = _db;
        // Attaches the invalidation tracker to this connection so that observers of the two tables
        // get change notifications.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops the full-text-search sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of tb_playlist; the capacity of 23 is the column count of the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTbPlaylist = new HashMap<String, TableInfo.Column>(23);
        // id is the only primary-key column (position 1) and is not flagged NOT NULL, which
        // matches INTEGER PRIMARY KEY AUTOINCREMENT with no explicit constraint.
        _columnsTbPlaylist.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The third argument is the NOT NULL flag; true here matches state INTEGER NOT NULL, and
        // any disagreement with the file fails validation.
        _columnsTbPlaylist.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("mediatype", new TableInfo.Column("mediatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("playurl", new TableInfo.Column("playurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("thumburl", new TableInfo.Column("thumburl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("itemid", new TableInfo.Column("itemid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("parentid", new TableInfo.Column("parentid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("parenttitle", new TableInfo.Column("parenttitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("parentthumb", new TableInfo.Column("parentthumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("buyurl", new TableInfo.Column("buyurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("changetime", new TableInfo.Column("changetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("sourceType", new TableInfo.Column("sourceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("hideNotify", new TableInfo.Column("hideNotify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbPlaylist.put("mType", new TableInfo.Column("mType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbPlaylist = new TableInfo("tb_playlist", _columnsTbPlaylist, _foreignKeysTbPlaylist, _indicesTbPlaylist);
        // Reads the table's real columns, foreign keys and indices from the opened file.
        final TableInfo _existingTbPlaylist = TableInfo.read(_db, "tb_playlist");
        // Any difference in a column's name, type, nullability or key position rejects the
        // database, and the message prints both shapes so the difference can be found.
        if (! _infoTbPlaylist.equals(_existingTbPlaylist)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_playlist(com.valletix.playlist.data.CacheEntity).\n"
                  + " Expected:\n" + _infoTbPlaylist + "\n"
                  + " Found:\n" + _existingTbPlaylist);
        }
        // Runs the same check for the 15 columns of tb_audioInfo; it is reached only after
        // tb_playlist has passed.
        final HashMap<String, TableInfo.Column> _columnsTbAudioInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsTbAudioInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("audioId", new TableInfo.Column("audioId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("content_id", new TableInfo.Column("content_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("album_title", new TableInfo.Column("album_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("album_cover", new TableInfo.Column("album_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAudioInfo.put("support_download", new TableInfo.Column("support_download", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbAudioInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbAudioInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbAudioInfo = new TableInfo("tb_audioInfo", _columnsTbAudioInfo, _foreignKeysTbAudioInfo, _indicesTbAudioInfo);
        final TableInfo _existingTbAudioInfo = TableInfo.read(_db, "tb_audioInfo");
        if (! _infoTbAudioInfo.equals(_existingTbAudioInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_audioInfo(com.valletix.playlist.data.AudioInfo).\n"
                  + " Expected:\n" + _infoTbAudioInfo + "\n"
                  + " Found:\n" + _existingTbAudioInfo);
        }
        // Both tables matched, so validation succeeds with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ac2fb96d66486cdb20fac7217d221572", "60910a638efe44ac6030b9165fc5962a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder picks the SQLite implementation, and the callback above drives
    // create, migrate, validate and open on it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists both table names so that observers of either table are told about writes; no shadow
    // tables or views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_playlist","tb_audioInfo");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries, because the
    // deletes, checkpoint and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs both DELETEs in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_playlist`");
      _db.execSQL("DELETE FROM `tb_audioInfo`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE throws, so the transaction is always ended before the cleanup steps.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint before VACUUM; the cursor is closed at once
      // because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the type converters that PlayListDao_Impl declares, so the builder can check that
    // each one was supplied.
    _typeConvertersMap.put(PlayListDao.class, PlayListDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the migration list below are both empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public PlayListDao getDao() {
    // Fast path with no locking once the DAO exists.
    if (_playListDao != null) {
      return _playListDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both pass the first check still create
        // only one DAO.
        if(_playListDao == null) {
          _playListDao = new PlayListDao_Impl(this);
        }
        return _playListDao;
      }
    }
  }
}
