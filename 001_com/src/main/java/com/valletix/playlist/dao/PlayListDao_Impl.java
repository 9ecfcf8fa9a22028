/*
 * Keeps a Room-backed playlist cache in SQLite: it writes, updates and deletes CacheEntity rows in
 * tb_playlist, and reads CacheEntity rows by item id and AudioInfo rows by audio id from
 * tb_audioInfo. The constructor builds three statement adapters over one RoomDatabase, and each
 * write method runs its adapter inside its own transaction. The two query methods bind one string
 * argument to a pooled RoomSQLiteQuery and resolve column indexes by name. They then copy each
 * cursor row into a new object, testing nullable columns with isNull before reading. Column order
 * in each SQL string must match the bind indexes exactly, so a schema change means editing the SQL
 * text, the bind calls and the cursor reads together.
 */
package com.valletix.playlist.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valletix.playlist.data.AudioInfo;
import com.valletix.playlist.data.CacheEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements PlayListDao for one RoomDatabase, so all methods share that database's connection and
 * transaction state; the write adapters keep their SQL and bind logic for reuse across calls.
 */
public final class PlayListDao_Impl implements PlayListDao {
  /**
   * The database every adapter and query goes through; write methods open and close transactions
   * on it, and queries read through it with DBUtil.query.
   */
  private final RoomDatabase __db;

  /**
   * Inserts one CacheEntity per call; insertCacheEntity wraps it in a transaction.
   */
  private final EntityInsertionAdapter<CacheEntity> __insertionAdapterOfCacheEntity;

  /**
   * Deletes by the entity's id alone; no other field takes part in the delete.
   */
  private final EntityDeletionOrUpdateAdapter<CacheEntity> __deletionAdapterOfCacheEntity;

  /**
   * Overwrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<CacheEntity> __updateAdapterOfCacheEntity;

  /**
   * All three adapters bind to the same database passed in here, so they use its statements and
   * transactions.
   */
  public PlayListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the 23 columns in the order listed by createQuery; index 1 is id and index 23 is
    // mType.
    this.__insertionAdapterOfCacheEntity = new EntityInsertionAdapter<CacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT means a constraint violation, such as a duplicate unique key, stops this
        // statement and throws, so the surrounding transaction is not marked successful and rolls
        // back.
        return "INSERT OR ABORT INTO `tb_playlist` (`id`,`userId`,`state`,`mediatype`,`playurl`,`thumburl`,`size`,`duration`,`itemid`,`title`,`subtitle`,`parentid`,`parenttitle`,`parentthumb`,`token`,`buyurl`,`progress`,`speed`,`filePath`,`changetime`,`sourceType`,`hideNotify`,`mType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CacheEntity value) {
        // Nullable object fields bind SQL NULL when absent; calling bindString or bindLong with
        // null would not compile or would fail, so each one is checked first.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // state is a primitive int, so it is bound without a null check; the same holds for
        // progress, speed, hideNotify and mType.
        stmt.bindLong(3, value.getState());
        if (value.getMediatype() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediatype());
        }
        if (value.getPlayurl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlayurl());
        }
        if (value.getThumburl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumburl());
        }
        if (value.getSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSize());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDuration());
        }
        if (value.getItemid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getItemid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubtitle());
        }
        if (value.getParentid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParentid());
        }
        if (value.getParenttitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getParenttitle());
        }
        if (value.getParentthumb() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParentthumb());
        }
        if (value.getToken() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getToken());
        }
        if (value.getBuyurl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBuyurl());
        }
        // progress is widened to long because the statement only offers bindLong for integers.
        stmt.bindLong(17, value.getProgress());
        // speed is read back with getFloat, so a value such as 1.5f goes out as the double 1.5 and
        // comes back as 1.5f.
        stmt.bindDouble(18, value.getSpeed());
        if (value.getFilePath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFilePath());
        }
        if (value.getChangetime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getChangetime());
        }
        if (value.getSourceType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSourceType());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the queries turn any
        // non-zero value back into true.
        _tmp = value.getHideNotify() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        // mType fills the last of the 23 placeholders; adding a column means adding a placeholder
        // and a bind index after this one.
        stmt.bindLong(23, value.getMType());
      }
    };
    // handle binds one entity and runs the DELETE; its affected-row count is ignored by
    // deleteCacheEntity.
    this.__deletionAdapterOfCacheEntity = new EntityDeletionOrUpdateAdapter<CacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // When id is null, the bound value makes the condition `id = NULL`, which SQL never counts
        // as true, so nothing is deleted.
        return "DELETE FROM `tb_playlist` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CacheEntity value) {
        // Only placeholder 1 exists here, so only id is bound.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Uses the same bind order as the insert for indexes 1 to 23, plus a 24th bind for the WHERE
    // clause.
    this.__updateAdapterOfCacheEntity = new EntityDeletionOrUpdateAdapter<CacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // Sets id to itself as part of the full-row update; the row is found by the old and new
        // id, which are the same value from getId.
        return "UPDATE OR ABORT `tb_playlist` SET `id` = ?,`userId` = ?,`state` = ?,`mediatype` = ?,`playurl` = ?,`thumburl` = ?,`size` = ?,`duration` = ?,`itemid` = ?,`title` = ?,`subtitle` = ?,`parentid` = ?,`parenttitle` = ?,`parentthumb` = ?,`token` = ?,`buyurl` = ?,`progress` = ?,`speed` = ?,`filePath` = ?,`changetime` = ?,`sourceType` = ?,`hideNotify` = ?,`mType` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CacheEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getState());
        if (value.getMediatype() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediatype());
        }
        if (value.getPlayurl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlayurl());
        }
        if (value.getThumburl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumburl());
        }
        if (value.getSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSize());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDuration());
        }
        if (value.getItemid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getItemid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubtitle());
        }
        if (value.getParentid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParentid());
        }
        if (value.getParenttitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getParenttitle());
        }
        if (value.getParentthumb() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParentthumb());
        }
        if (value.getToken() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getToken());
        }
        if (value.getBuyurl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBuyurl());
        }
        stmt.bindLong(17, value.getProgress());
        stmt.bindDouble(18, value.getSpeed());
        if (value.getFilePath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFilePath());
        }
        if (value.getChangetime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getChangetime());
        }
        if (value.getSourceType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSourceType());
        }
        final int _tmp;
        _tmp = value.getHideNotify() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        stmt.bindLong(23, value.getMType());
        // Placeholder 24 is the WHERE id; with a null id no row matches and the update changes
        // nothing without an error.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getId());
        }
      }
    };
  }

  /**
   * Writes a single row; any exception from the insert leaves the transaction unmarked so
   * endTransaction rolls it back.
   */
  @Override
  public void insertCacheEntity(final CacheEntity cacheEntity) {
    // Room throws here if the current thread is inside a suspending coroutine transaction, because
    // this blocking call would run outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR ABORT built in the constructor with this entity's fields bound.
      __insertionAdapterOfCacheEntity.insert(cacheEntity);
      // Must come after the write and before endTransaction; without it, endTransaction discards
      // the insert.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is closed even when the insert throws, leaving no open
      // transaction on the connection.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the entity's id; other fields of the entity play no part.
   */
  @Override
  public void deleteCacheEntity(final CacheEntity cacheEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only the id and executes the DELETE; zero matched rows is not an error.
      __deletionAdapterOfCacheEntity.handle(cacheEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces all stored columns of the row with the entity's values, matched by id; an entity
   * whose id is absent from the table changes nothing.
   */
  @Override
  public void updateCacheEntity(final CacheEntity cacheEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs UPDATE OR ABORT; a constraint violation throws before setTransactionSuccessful and
      // the change rolls back.
      __updateAdapterOfCacheEntity.handle(cacheEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every tb_playlist row whose itemid equals the argument, in cursor order; no match
   * gives an empty list.
   */
  @Override
  public List<CacheEntity> queryCacheEntityById(final String itemId) {
    final String _sql = "SELECT * FROM tb_playlist WHERE itemid = ?";
    // Takes a statement from Room's pool sized for one argument; it must be released after the
    // cursor is closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null itemId binds NULL, and `itemid = NULL` matches no rows, so null yields an empty list.
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    // Same guard as in the write methods: this blocking read must not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first and no cancellation signal is passed,
    // so the cursor stays live until closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; a missing column throws, which catches
      // a table that no longer matches these reads.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
      final int _cursorIndexOfPlayurl = CursorUtil.getColumnIndexOrThrow(_cursor, "playurl");
      final int _cursorIndexOfThumburl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumburl");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfItemid = CursorUtil.getColumnIndexOrThrow(_cursor, "itemid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfParentid = CursorUtil.getColumnIndexOrThrow(_cursor, "parentid");
      final int _cursorIndexOfParenttitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parenttitle");
      final int _cursorIndexOfParentthumb = CursorUtil.getColumnIndexOrThrow(_cursor, "parentthumb");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfBuyurl = CursorUtil.getColumnIndexOrThrow(_cursor, "buyurl");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfChangetime = CursorUtil.getColumnIndexOrThrow(_cursor, "changetime");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfHideNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "hideNotify");
      final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
      // Presized to the row count so adding rows does not grow the list.
      final List<CacheEntity> _result = new ArrayList<CacheEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty result skips the loop and returns the
      // empty list.
      while (_cursor.moveToNext()) {
        final CacheEntity _item;
        // CacheEntity is built with its no-argument constructor and filled field by field through
        // setters.
        _item = new CacheEntity();
        final Long _tmpId;
        // id is read as a boxed Long so a NULL column stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpState;
        // state is read without an isNull check because the field is a primitive int.
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpMediatype;
        if (_cursor.isNull(_cursorIndexOfMediatype)) {
          _tmpMediatype = null;
        } else {
          _tmpMediatype = _cursor.getString(_cursorIndexOfMediatype);
        }
        _item.setMediatype(_tmpMediatype);
        final String _tmpPlayurl;
        if (_cursor.isNull(_cursorIndexOfPlayurl)) {
          _tmpPlayurl = null;
        } else {
          _tmpPlayurl = _cursor.getString(_cursorIndexOfPlayurl);
        }
        _item.setPlayurl(_tmpPlayurl);
        final String _tmpThumburl;
        if (_cursor.isNull(_cursorIndexOfThumburl)) {
          _tmpThumburl = null;
        } else {
          _tmpThumburl = _cursor.getString(_cursorIndexOfThumburl);
        }
        _item.setThumburl(_tmpThumburl);
        final String _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getString(_cursorIndexOfSize);
        }
        _item.setSize(_tmpSize);
        final String _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final String _tmpItemid;
        if (_cursor.isNull(_cursorIndexOfItemid)) {
          _tmpItemid = null;
        } else {
          _tmpItemid = _cursor.getString(_cursorIndexOfItemid);
        }
        _item.setItemid(_tmpItemid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        _item.setSubtitle(_tmpSubtitle);
        final String _tmpParentid;
        if (_cursor.isNull(_cursorIndexOfParentid)) {
          _tmpParentid = null;
        } else {
          _tmpParentid = _cursor.getString(_cursorIndexOfParentid);
        }
        _item.setParentid(_tmpParentid);
        final String _tmpParenttitle;
        if (_cursor.isNull(_cursorIndexOfParenttitle)) {
          _tmpParenttitle = null;
        } else {
          _tmpParenttitle = _cursor.getString(_cursorIndexOfParenttitle);
        }
        _item.setParenttitle(_tmpParenttitle);
        final String _tmpParentthumb;
        if (_cursor.isNull(_cursorIndexOfParentthumb)) {
          _tmpParentthumb = null;
        } else {
          _tmpParentthumb = _cursor.getString(_cursorIndexOfParentthumb);
        }
        _item.setParentthumb(_tmpParentthumb);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _item.setToken(_tmpToken);
        final String _tmpBuyurl;
        if (_cursor.isNull(_cursorIndexOfBuyurl)) {
          _tmpBuyurl = null;
        } else {
          _tmpBuyurl = _cursor.getString(_cursorIndexOfBuyurl);
        }
        _item.setBuyurl(_tmpBuyurl);
        final int _tmpProgress;
        // progress is read as int; it was written with bindLong, so a stored value beyond int
        // range would not survive the read.
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final float _tmpSpeed;
        // Narrows the stored double back to float to match the setter; see the bind note on speed.
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final String _tmpChangetime;
        if (_cursor.isNull(_cursorIndexOfChangetime)) {
          _tmpChangetime = null;
        } else {
          _tmpChangetime = _cursor.getString(_cursorIndexOfChangetime);
        }
        _item.setChangetime(_tmpChangetime);
        final String _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
        }
        _item.setSourceType(_tmpSourceType);
        final boolean _tmpHideNotify;
        final int _tmp;
        // Reverses the 1/0 encoding: 0 gives false, and any other integer gives true.
        _tmp = _cursor.getInt(_cursorIndexOfHideNotify);
        _tmpHideNotify = _tmp != 0;
        _item.setHideNotify(_tmpHideNotify);
        final int _tmpMType;
        _tmpMType = _cursor.getInt(_cursorIndexOfMType);
        _item.setMType(_tmpMType);
        // Each row becomes its own CacheEntity, so callers can change items without touching other
        // results.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released; releasing first could return a
      // statement to the pool while the cursor still uses it.
      _cursor.close();
      // Returns the statement to Room's pool for reuse by a later query.
      _statement.release();
    }
  }

  /**
   * Returns every tb_audioInfo row whose audioId equals the argument; a null audioId binds NULL
   * and so returns an empty list.
   */
  @Override
  public List<AudioInfo> queryAudioById(final String audioId) {
    // This table has no insert, update or delete here; it is only read.
    final String _sql = "SELECT * FROM tb_audioInfo WHERE audioId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (audioId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, audioId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audioId");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "album_title");
      final int _cursorIndexOfAlbumCover = CursorUtil.getColumnIndexOrThrow(_cursor, "album_cover");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfSupportDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "support_download");
      // Presized from the cursor's row count, as in the playlist query.
      final List<AudioInfo> _result = new ArrayList<AudioInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioInfo _item;
        // Unlike CacheEntity, AudioInfo is built through its constructor, so every column is first
        // read into a local and the object is made once per row.
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpAudioId;
        if (_cursor.isNull(_cursorIndexOfAudioId)) {
          _tmpAudioId = null;
        } else {
          _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
        }
        final String _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpAlbumTitle;
        if (_cursor.isNull(_cursorIndexOfAlbumTitle)) {
          _tmpAlbumTitle = null;
        } else {
          _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        }
        final String _tmpAlbumCover;
        if (_cursor.isNull(_cursorIndexOfAlbumCover)) {
          _tmpAlbumCover = null;
        } else {
          _tmpAlbumCover = _cursor.getString(_cursorIndexOfAlbumCover);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpDuration;
        // duration is read as long here, while the playlist table keeps its duration as a string.
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final boolean _tmpSupport_download;
        final int _tmp;
        // support_download uses the same 0/non-zero encoding as hideNotify: 0 is false and
        // anything else true.
        _tmp = _cursor.getInt(_cursorIndexOfSupportDownload);
        _tmpSupport_download = _tmp != 0;
        // Arguments are passed by position, so their order must match the AudioInfo constructor;
        // swapping two string arguments would compile yet store values in the wrong fields.
        _item = new AudioInfo(_tmpId,_tmpAudioId,_tmpAlbumId,_tmpCover,_tmpTitle,_tmpContentId,_tmpContentType,_tmpAlbumTitle,_tmpAlbumCover,_tmpSubtitle,_tmpDownloadUrl,_tmpDuration,_tmpIndex,_tmpProgress,_tmpSupport_download);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every column maps straight to a String, Long, long, int, float or boolean, so this DAO needs
   * no type converters and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
