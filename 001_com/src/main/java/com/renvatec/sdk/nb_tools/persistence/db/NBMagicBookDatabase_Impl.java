/*
 * Room database that creates, validates and opens a SQLite file with three tables: two evaluation
 * tables of identical shape and a book table. createOpenHelper wires a RoomOpenHelper delegate
 * whose callbacks build and drop the tables, check their shape and notify registered callbacks,
 * while the invalidation tracker watches the same three table names. clearAllTables empties every
 * table in one transaction and then compacts the file. Each of the three DAO accessors builds its
 * DAO on first use and returns that same instance afterwards.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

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
public final class NBMagicBookDatabase_Impl extends NBMagicBookDatabase {
  // Filled lazily by followEvaluationDao; volatile, so a DAO built under the lock is seen by
  // threads that read the field without locking.
  private volatile FollowEvaluationDao _followEvaluationDao;

  // Same lazy pattern, filled by reciteEvaluationDao.
  private volatile ReciteEvaluationDao _reciteEvaluationDao;

  // Same lazy pattern, filled by bookInfoDao.
  private volatile RoomBookInfoDao _roomBookInfoDao;

  // Room calls this while initialising the database; the returned helper opens the file through
  // the callback built here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(4) declares schema version 4. RoomOpenHelper compares it with the file's version to
    // choose between create, migrate and plain open, and it checks the stored identity hash
    // against the hashes passed at the end.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs on a new file: creates the three tables and the master table, then records the
      // identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key spans five columns, so a row is unique per user, book, page, track and
        // sub-track; two results that differ only in sub_track_id are kept as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nb_track_follow_evaluation_table` (`userId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `pageId` INTEGER NOT NULL, `track_id` INTEGER NOT NULL, `sub_track_id` INTEGER NOT NULL, `score` INTEGER, `timestamp` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `pron` INTEGER, `fluency` INTEGER, `integrity` INTEGER, `local_path` TEXT, `audio_url` TEXT, `track_text` TEXT, `detail` TEXT, PRIMARY KEY(`userId`, `bookId`, `pageId`, `track_id`, `sub_track_id`))");
        // Same columns and key as the follow table, but in a separate table, so follow and recite
        // results live apart.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nb_track_recite_evaluation_table` (`userId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `pageId` INTEGER NOT NULL, `track_id` INTEGER NOT NULL, `sub_track_id` INTEGER NOT NULL, `score` INTEGER, `timestamp` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `pron` INTEGER, `fluency` INTEGER, `integrity` INTEGER, `local_path` TEXT, `audio_url` TEXT, `track_text` TEXT, `detail` TEXT, PRIMARY KEY(`userId`, `bookId`, `pageId`, `track_id`, `sub_track_id`))");
        // id is the only key and bookId has no uniqueness rule, so the same bookId can appear in
        // several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book_Info` (`bookId` TEXT NOT NULL, `jsonUrl` TEXT NOT NULL, `icon` TEXT, `publishName` TEXT, `publishId` TEXT, `charge` INTEGER NOT NULL, `isOrdered` INTEGER NOT NULL, `bookVersion` TEXT, `orderState` INTEGER NOT NULL, `downloadState` INTEGER, `bookmarkPageId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here equals the first hash passed to RoomOpenHelper below, so a freshly
        // created file passes the identity check; INSERT OR REPLACE keeps a single row under this
        // id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a244b827466174b339e4a8f71b442c0f')");
      }

      // Used for destructive migration: all three tables are dropped, then each registered
      // callback receives onDestructiveMigration before the tables are created again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drop succeed on a file where the table was never created.
        _db.execSQL("DROP TABLE IF EXISTS `nb_track_follow_evaluation_table`");
        _db.execSQL("DROP TABLE IF EXISTS `nb_track_recite_evaluation_table`");
        _db.execSQL("DROP TABLE IF EXISTS `book_Info`");
        // mCallbacks may be null, so each loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables of a new file exist and only forwards the event to registered
      // callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters: mDatabase is set and the invalidation tracker is initialised before the
      // onOpen callbacks run, so queries made from those callbacks use the open database and are
      // tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops any FTS content-sync triggers before migration steps run; onPostMigrate stays empty
      // because this schema defines no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected layout of each table and compares it with what TableInfo.read finds in
      // the file. The first difference returns an invalid result whose message shows both layouts,
      // and RoomOpenHelper then fails the open with that message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNbTrackFollowEvaluationTable = new HashMap<String, TableInfo.Column>(15);
        // Arguments are the name, SQL type, NOT NULL flag, position in the primary key (0 means
        // not part of it) and no default. Positions 1 to 5 give the key order userId, bookId,
        // pageId, track_id, sub_track_id.
        _columnsNbTrackFollowEvaluationTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("sub_track_id", new TableInfo.Column("sub_track_id", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        // score, pron, fluency and integrity accept NULL; timestamp and batchId do not.
        _columnsNbTrackFollowEvaluationTable.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("pron", new TableInfo.Column("pron", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("fluency", new TableInfo.Column("fluency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("integrity", new TableInfo.Column("integrity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("track_text", new TableInfo.Column("track_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackFollowEvaluationTable.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty: this table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNbTrackFollowEvaluationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNbTrackFollowEvaluationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNbTrackFollowEvaluationTable = new TableInfo("nb_track_follow_evaluation_table", _columnsNbTrackFollowEvaluationTable, _foreignKeysNbTrackFollowEvaluationTable, _indicesNbTrackFollowEvaluationTable);
        // Reads the table's current columns, foreign keys and indices from the open file.
        final TableInfo _existingNbTrackFollowEvaluationTable = TableInfo.read(_db, "nb_track_follow_evaluation_table");
        // Any difference fails validation, for example a column that became nullable or a changed
        // key position.
        if (! _infoNbTrackFollowEvaluationTable.equals(_existingNbTrackFollowEvaluationTable)) {
          // The message names the table and its entity class and prints both layouts one after the
          // other for comparison.
          return new RoomOpenHelper.ValidationResult(false, "nb_track_follow_evaluation_table(com.renvatec.sdk.nb_tools.persistence.db.RoomTrackFollowEvaluation).\n"
                  + " Expected:\n" + _infoNbTrackFollowEvaluationTable + "\n"
                  + " Found:\n" + _existingNbTrackFollowEvaluationTable);
        }
        // The recite table is checked against the same column list, in the same way.
        final HashMap<String, TableInfo.Column> _columnsNbTrackReciteEvaluationTable = new HashMap<String, TableInfo.Column>(15);
        _columnsNbTrackReciteEvaluationTable.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("sub_track_id", new TableInfo.Column("sub_track_id", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("pron", new TableInfo.Column("pron", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("fluency", new TableInfo.Column("fluency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("integrity", new TableInfo.Column("integrity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("track_text", new TableInfo.Column("track_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNbTrackReciteEvaluationTable.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNbTrackReciteEvaluationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNbTrackReciteEvaluationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNbTrackReciteEvaluationTable = new TableInfo("nb_track_recite_evaluation_table", _columnsNbTrackReciteEvaluationTable, _foreignKeysNbTrackReciteEvaluationTable, _indicesNbTrackReciteEvaluationTable);
        final TableInfo _existingNbTrackReciteEvaluationTable = TableInfo.read(_db, "nb_track_recite_evaluation_table");
        if (! _infoNbTrackReciteEvaluationTable.equals(_existingNbTrackReciteEvaluationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "nb_track_recite_evaluation_table(com.renvatec.sdk.nb_tools.persistence.db.RoomTrackReciteEvaluation).\n"
                  + " Expected:\n" + _infoNbTrackReciteEvaluationTable + "\n"
                  + " Found:\n" + _existingNbTrackReciteEvaluationTable);
        }
        // book_Info has 12 columns, and only id carries a key position.
        final HashMap<String, TableInfo.Column> _columnsBookInfo = new HashMap<String, TableInfo.Column>(12);
        // bookId and jsonUrl must be non-null, while icon, publishName, publishId, bookVersion,
        // downloadState and bookmarkPageId may hold NULL.
        _columnsBookInfo.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("jsonUrl", new TableInfo.Column("jsonUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("publishName", new TableInfo.Column("publishName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("publishId", new TableInfo.Column("publishId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("charge", new TableInfo.Column("charge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("isOrdered", new TableInfo.Column("isOrdered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("bookVersion", new TableInfo.Column("bookVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("orderState", new TableInfo.Column("orderState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("bookmarkPageId", new TableInfo.Column("bookmarkPageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 makes id the whole primary key.
        _columnsBookInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookInfo = new TableInfo("book_Info", _columnsBookInfo, _foreignKeysBookInfo, _indicesBookInfo);
        final TableInfo _existingBookInfo = TableInfo.read(_db, "book_Info");
        if (! _infoBookInfo.equals(_existingBookInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "book_Info(com.renvatec.sdk.nb_tools.persistence.db.RoomBookInfo).\n"
                  + " Expected:\n" + _infoBookInfo + "\n"
                  + " Found:\n" + _existingBookInfo);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a244b827466174b339e4a8f71b442c0f", "f76c6129daec51bbbb76487c4e392ac4");
    // The helper takes the configured context and database name and uses the RoomOpenHelper above
    // as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides how the file is actually opened; this method only
    // supplies the settings.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables to watch. The schema has no FTS shadow tables and no views, so both
  // maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these three tables notify observers registered for them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "nb_track_follow_evaluation_table","nb_track_recite_evaluation_table","book_Info");
  }

  // Deletes every row but keeps the tables and the schema.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was configured to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `nb_track_follow_evaluation_table`");
      _db.execSQL("DELETE FROM `nb_track_recite_evaluation_table`");
      _db.execSQL("DELETE FROM `book_Info`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
      // back.
      super.endTransaction();
      // The checkpoint copies the write-ahead log into the main file before VACUUM. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converters its implementation needs the database to
  // provide.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FollowEvaluationDao.class, FollowEvaluationDao_Impl.getRequiredConverters());
    // ReciteEvaluationDao_Impl reports none, because it creates its own DetailConverters.
    _typeConvertersMap.put(ReciteEvaluationDao.class, ReciteEvaluationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomBookInfoDao.class, RoomBookInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration here needs a spec class, so the set is empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Supplies one auto-migration object, which Room adds to the migrations it can run on upgrade.
    return Arrays.asList(new NBMagicBookDatabase_AutoMigration_2_3_Impl());
  }

  // Double-checked locking: the unlocked read serves the common case, and the second null check
  // inside synchronized stops two threads from each building a DAO.
  @Override
  public FollowEvaluationDao followEvaluationDao() {
    if (_followEvaluationDao != null) {
      return _followEvaluationDao;
    } else {
      synchronized(this) {
        if(_followEvaluationDao == null) {
          // Only the first caller to reach this point constructs the DAO.
          _followEvaluationDao = new FollowEvaluationDao_Impl(this);
        }
        return _followEvaluationDao;
      }
    }
  }

  // Same double-checked pattern as followEvaluationDao, guarding _reciteEvaluationDao.
  @Override
  public ReciteEvaluationDao reciteEvaluationDao() {
    if (_reciteEvaluationDao != null) {
      return _reciteEvaluationDao;
    } else {
      synchronized(this) {
        if(_reciteEvaluationDao == null) {
          _reciteEvaluationDao = new ReciteEvaluationDao_Impl(this);
        }
        return _reciteEvaluationDao;
      }
    }
  }

  // Same pattern again; the accessor is named bookInfoDao but returns a RoomBookInfoDao.
  @Override
  public RoomBookInfoDao bookInfoDao() {
    if (_roomBookInfoDao != null) {
      return _roomBookInfoDao;
    } else {
      synchronized(this) {
        if(_roomBookInfoDao == null) {
          _roomBookInfoDao = new RoomBookInfoDao_Impl(this);
        }
        return _roomBookInfoDao;
      }
    }
  }
}
