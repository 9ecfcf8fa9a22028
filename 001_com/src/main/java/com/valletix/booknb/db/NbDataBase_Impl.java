/*
 * Sets up the SQLite layer behind NbDataBase for one table, book_status_info, at schema version 1.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops, validates and opens that
 * table. It then wraps the delegate in the helper made by the configuration's factory. onOpen
 * stores the live database and starts the invalidation tracker, which watches the same table name.
 * The DAO is built lazily, once per database instance, and receives this object, so every query it
 * runs shares this open helper and its transaction state. clearAllTables empties the table off the
 * main thread and then compacts the file.
 */
package com.valletix.booknb.db;

import com.valletix.booknb.db.dao.DigitalBookStatusInfoDao;
import com.valletix.booknb.db.dao.DigitalBookStatusInfoDao_Impl;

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
public final class NbDataBase_Impl extends NbDataBase {
  // Declared volatile so that the unlocked first read in getDigitalBookStatusInfoDao sees a fully
  // built DAO when another thread created it.
  private volatile DigitalBookStatusInfoDao _digitalBookStatusInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the Delegate is the schema version. The first string after the delegate must
    // equal the hash inserted into room_master_table in createAllTables, because RoomOpenHelper
    // compares the two when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key allows one row per userid, bookid and page_id. A second insert
        // of the same triple fails under the DAO's INSERT OR ABORT. update_time is the only
        // nullable column. The `like` column is backquoted because LIKE is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book_status_info` (`userid` TEXT NOT NULL, `bookid` TEXT NOT NULL, `page_id` INTEGER NOT NULL, `update_time` TEXT, `finished` INTEGER NOT NULL, `exercise` TEXT NOT NULL, `read` TEXT NOT NULL, `recite` TEXT NOT NULL, `like` TEXT NOT NULL, `click` TEXT NOT NULL, `video` TEXT NOT NULL, `answer_mask` TEXT NOT NULL, PRIMARY KEY(`userid`, `bookid`, `page_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row in room_master_table, so running
        // the creation step again overwrites the stored hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '792274cd882148cd089de8601d959bd3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped here; room_master_table is left in place. Registered
        // callbacks are then told that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `book_status_info`");
        // mCallbacks can be unset, so this loop and the ones below check it before iterating.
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
        // Stores the live handle before the tracker and the callbacks run, so both work against
        // the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step; this schema declares no FTS tables of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // One entry per column, 12 in all. The fourth Column argument is the column's position in
        // the primary key, 1 to 3 for userid, bookid and page_id, and 0 for columns outside the
        // key.
        final HashMap<String, TableInfo.Column> _columnsBookStatusInfo = new HashMap<String, TableInfo.Column>(12);
        _columnsBookStatusInfo.put("userid", new TableInfo.Column("userid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("bookid", new TableInfo.Column("bookid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("page_id", new TableInfo.Column("page_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("exercise", new TableInfo.Column("exercise", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("read", new TableInfo.Column("read", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("recite", new TableInfo.Column("recite", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("like", new TableInfo.Column("like", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("click", new TableInfo.Column("click", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStatusInfo.put("answer_mask", new TableInfo.Column("answer_mask", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookStatusInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookStatusInfo = new HashSet<TableInfo.Index>(0);
        // No foreign keys or indices are expected, so an index added to the file outside this
        // schema makes the comparison below fail.
        final TableInfo _infoBookStatusInfo = new TableInfo("book_status_info", _columnsBookStatusInfo, _foreignKeysBookStatusInfo, _indicesBookStatusInfo);
        final TableInfo _existingBookStatusInfo = TableInfo.read(_db, "book_status_info");
        // Compares the expected layout with what TableInfo.read finds in the file. For example, if
        // update_time were NOT NULL in the file, the notNull flags would differ, equals would be
        // false, and RoomOpenHelper would refuse the file with this Expected/Found message.
        if (! _infoBookStatusInfo.equals(_existingBookStatusInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "book_status_info(com.valletix.booknb.db.dao.RoomDigitalBookStatusInfo).\n"
                  + " Expected:\n" + _infoBookStatusInfo + "\n"
                  + " Found:\n" + _existingBookStatusInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "792274cd882148cd089de8601d959bd3", "15a9d90cbd8e9beb0aec39efdb6f8b3a");
    // The file is opened under configuration.name. A null name gives an in-memory database with
    // SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only
    // book_status_info is tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "book_status_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block on disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `book_status_info`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is closed before the checkpoint and VACUUM, since SQLite refuses VACUUM
      // inside a transaction. The FULL checkpoint first moves WAL pages into the main file. The
      // inTransaction test skips VACUUM when an outer transaction on this connection is still
      // open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO reports an empty converter list, so no converter instances have to be supplied
    // through the builder; the DAO creates its own Converters.
    _typeConvertersMap.put(DigitalBookStatusInfoDao.class, DigitalBookStatusInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist, so this returns an empty set and getAutoMigrations returns an
    // empty list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public DigitalBookStatusInfoDao getDigitalBookStatusInfoDao() {
    // Double-checked creation. The fast path reads without a lock. The second null check inside
    // synchronized makes two racing threads share one instance instead of building two.
    if (_digitalBookStatusInfoDao != null) {
      return _digitalBookStatusInfoDao;
    } else {
      synchronized(this) {
        if(_digitalBookStatusInfoDao == null) {
          _digitalBookStatusInfoDao = new DigitalBookStatusInfoDao_Impl(this);
        }
        return _digitalBookStatusInfoDao;
      }
    }
  }
}
