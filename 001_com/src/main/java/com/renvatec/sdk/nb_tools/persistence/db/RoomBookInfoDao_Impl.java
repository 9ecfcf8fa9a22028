/*
 * Carries out each book_Info operation declared by RoomBookInfoDao against one RoomDatabase,
 * turning RoomBookInfo objects into bound SQL parameters on the way in and cursor rows back into
 * objects on the way out. The constructor builds one adapter or shared statement per write
 * operation, and each write method runs it inside its own transaction, so a failure rolls back
 * instead of leaving a partial change. Reads bind a pooled query on the calling thread, then run
 * it through CoroutinesRoom and map every column by name into a new RoomBookInfo. Each method
 * takes a Continuation and returns through CoroutinesRoom.execute, which is how Kotlin callers see
 * them as suspend functions.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomBookInfoDao_Impl implements RoomBookInfoDao {
  // Every adapter and statement below is built on this one database, and every method runs its
  // work through it.
  private final RoomDatabase __db;

  // Writes whole objects with INSERT OR REPLACE; its column list and bind indexes 1 to 12 must
  // stay in the same order or values land in the wrong columns.
  private final EntityInsertionAdapter<RoomBookInfo> __insertionAdapterOfRoomBookInfo;

  // Rewrites every column of the row whose id equals the object's id, binding 13 parameters.
  private final EntityDeletionOrUpdateAdapter<RoomBookInfo> __updateAdapterOfRoomBookInfo;

  // Each of these four holds one compiled statement reused across calls; whatever is acquired must
  // be released, or later calls build fresh statements instead of reusing it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadState;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBooks;

  // Only sets up the query-text providers; no SQL runs here, and each statement is compiled when
  // first acquired.
  public RoomBookInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBookInfo = new EntityInsertionAdapter<RoomBookInfo>(__db) {
      @Override
      public String createQuery() {
        // The twelfth parameter passes through nullif, so an id of 0 is stored as NULL while an id
        // of 7 is stored as 7; OR REPLACE removes any existing row that clashes on a unique
        // constraint before the new one goes in.
        return "INSERT OR REPLACE INTO `book_Info` (`bookId`,`jsonUrl`,`icon`,`publishName`,`publishId`,`charge`,`isOrdered`,`bookVersion`,`orderState`,`downloadState`,`bookmarkPageId`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
        // Nullable text fields take a separate bindNull branch, since bindString cannot take null.
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getJsonUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJsonUrl());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
        if (value.getPublishName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublishName());
        }
        if (value.getPublishId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublishId());
        }
        final int _tmp_6;
        // Booleans are stored as 1 for true and 0 for false; the read path turns any nonzero value
        // back into true.
        _tmp_6 = value.getCharge() ? 1 : 0;
        stmt.bindLong(6, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isOrdered() ? 1 : 0;
        stmt.bindLong(7, _tmp_7);
        if (value.getBookVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBookVersion());
        }
        // orderState is a non-null int and is bound with no null branch, unlike downloadState and
        // bookmarkPageId below.
        stmt.bindLong(9, value.getOrderState());
        // When downloadState or bookmarkPageId is null the column gets SQL NULL, which the reads
        // map back to null rather than 0.
        if (value.getDownloadState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDownloadState());
        }
        if (value.getBookmarkPageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getBookmarkPageId());
        }
        // The id goes last, matching the twelfth placeholder wrapped in nullif.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__updateAdapterOfRoomBookInfo = new EntityDeletionOrUpdateAdapter<RoomBookInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop the statement and throw, leaving the row as
        // it was; matching only on id means an object whose id is found in no row changes nothing.
        return "UPDATE OR ABORT `book_Info` SET `bookId` = ?,`jsonUrl` = ?,`icon` = ?,`publishName` = ?,`publishId` = ?,`charge` = ?,`isOrdered` = ?,`bookVersion` = ?,`orderState` = ?,`downloadState` = ?,`bookmarkPageId` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
        // Bind indexes 1 to 11 follow the same column order as the insert adapter.
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getJsonUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJsonUrl());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
        if (value.getPublishName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPublishName());
        }
        if (value.getPublishId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublishId());
        }
        final int _tmp_6;
        _tmp_6 = value.getCharge() ? 1 : 0;
        stmt.bindLong(6, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isOrdered() ? 1 : 0;
        stmt.bindLong(7, _tmp_7);
        if (value.getBookVersion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBookVersion());
        }
        stmt.bindLong(9, value.getOrderState());
        if (value.getDownloadState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDownloadState());
        }
        if (value.getBookmarkPageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getBookmarkPageId());
        }
        // Index 12 sets id and index 13 selects the row by id; both get the same value, so update
        // never changes a row's id.
        stmt.bindLong(12, value.getId());
        stmt.bindLong(13, value.getId());
      }
    };
    // Touches only bookmarkPageId, on every row whose bookId matches, leaving all other columns
    // alone.
    this.__preparedStmtOfUpdateBookmark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_Info SET bookmarkPageId = ? WHERE bookId = ?";
        return _query;
      }
    };
    // Touches only downloadState on rows whose bookId matches.
    this.__preparedStmtOfUpdateDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE book_Info SET downloadState = ? WHERE bookId = ?";
        return _query;
      }
    };
    // Removes every row whose bookId matches the bound value.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM book_Info WHERE bookId = ?";
        return _query;
      }
    };
    // Takes no arguments and removes every row in the table.
    this.__preparedStmtOfDeleteAllBooks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM book_Info";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    // The true flag runs the block as a write; the explicit begin, success and end calls make the
    // insert commit only when it returns without throwing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoomBookInfo.insert(bookInfo);
          // Reached only if the insert did not throw; endTransaction then commits, and without
          // this call it rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this one object; when no row has its id, nothing changes
          // and no error is raised.
          __updateAdapterOfRoomBookInfo.handle(bookInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateBookmark(final String bookId, final long bookmarkPageId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is borrowed from its shared slot and bound before the transaction starts.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmark.acquire();
        int _argIndex = 1;
        // Parameter order follows the SQL text: 1 is the new page id, 2 is the book id; for
        // example, bookId "b1" with page 42 sets bookmarkPageId to 42 on every row whose bookId is
        // "b1".
        _stmt.bindLong(_argIndex, bookmarkPageId);
        _argIndex = 2;
        // A null id binds NULL, and bookId = NULL is never true in SQL, so no row would be
        // updated.
        if (bookId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, bookId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release sits in finally, so a failed update still hands the shared statement back for
          // the next call.
          __preparedStmtOfUpdateBookmark.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateDownloadState(final String bookId, final int downloadState,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadState.acquire();
        int _argIndex = 1;
        // downloadState arrives as a non-null int, so this path can set a state but cannot clear
        // the column to NULL; that takes the whole-object update.
        _stmt.bindLong(_argIndex, downloadState);
        _argIndex = 2;
        if (bookId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, bookId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits only if setTransactionSuccessful was reached; otherwise the change is rolled
          // back before the statement is released.
          __db.endTransaction();
          __preparedStmtOfUpdateDownloadState.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the first row whose bookId matches, or null when none does; with no ORDER BY, which
  // row comes first among duplicates is not fixed by the query.
  @Override
  public Object getBookInfo(final String bookId,
      final Continuation<? super RoomBookInfo> continuation) {
    final String _sql = "SELECT * FROM book_Info WHERE bookId = ?";
    // Taken from a shared pool with room for one argument and bound here, on the caller's thread,
    // before the work is handed to CoroutinesRoom.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read that is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RoomBookInfo>() {
      @Override
      public RoomBookInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the mapping does not depend on the order SELECT *
          // returns them in; a missing column throws rather than reading the wrong value.
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfJsonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonUrl");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfPublishName = CursorUtil.getColumnIndexOrThrow(_cursor, "publishName");
          final int _cursorIndexOfPublishId = CursorUtil.getColumnIndexOrThrow(_cursor, "publishId");
          final int _cursorIndexOfCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "charge");
          final int _cursorIndexOfIsOrdered = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrdered");
          final int _cursorIndexOfBookVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bookVersion");
          final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "orderState");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfBookmarkPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPageId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final RoomBookInfo _result;
          // Only the first row is read; an empty cursor yields null.
          if(_cursor.moveToFirst()) {
            final String _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
              _tmpBookId = null;
            } else {
              _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            }
            final String _tmpJsonUrl;
            if (_cursor.isNull(_cursorIndexOfJsonUrl)) {
              _tmpJsonUrl = null;
            } else {
              _tmpJsonUrl = _cursor.getString(_cursorIndexOfJsonUrl);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmpPublishName;
            if (_cursor.isNull(_cursorIndexOfPublishName)) {
              _tmpPublishName = null;
            } else {
              _tmpPublishName = _cursor.getString(_cursorIndexOfPublishName);
            }
            final String _tmpPublishId;
            if (_cursor.isNull(_cursorIndexOfPublishId)) {
              _tmpPublishId = null;
            } else {
              _tmpPublishId = _cursor.getString(_cursorIndexOfPublishId);
            }
            final boolean _tmpCharge;
            final int _tmp_charge;
            _tmp_charge = _cursor.getInt(_cursorIndexOfCharge);
            // A stored 0 reads as false and any other integer, such as 1 or 2, reads as true.
            _tmpCharge = _tmp_charge != 0;
            final boolean _tmpIsOrdered;
            final int _tmp_isOrdered;
            _tmp_isOrdered = _cursor.getInt(_cursorIndexOfIsOrdered);
            _tmpIsOrdered = _tmp_isOrdered != 0;
            final String _tmpBookVersion;
            if (_cursor.isNull(_cursorIndexOfBookVersion)) {
              _tmpBookVersion = null;
            } else {
              _tmpBookVersion = _cursor.getString(_cursorIndexOfBookVersion);
            }
            // orderState and id are read with getInt and no isNull check, unlike the nullable
            // columns.
            final int _tmpOrderState;
            _tmpOrderState = _cursor.getInt(_cursorIndexOfOrderState);
            // Nullable columns are checked with isNull first, so SQL NULL becomes null instead of
            // 0.
            final Integer _tmpDownloadState;
            if (_cursor.isNull(_cursorIndexOfDownloadState)) {
              _tmpDownloadState = null;
            } else {
              _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            }
            final Long _tmpBookmarkPageId;
            if (_cursor.isNull(_cursorIndexOfBookmarkPageId)) {
              _tmpBookmarkPageId = null;
            } else {
              _tmpBookmarkPageId = _cursor.getLong(_cursorIndexOfBookmarkPageId);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Arguments follow the same order as the columns in the insert statement: the text
            // fields, the two flags, version, order state, download state, bookmark and id last.
            _result = new RoomBookInfo(_tmpBookId,_tmpJsonUrl,_tmpIcon,_tmpPublishName,_tmpPublishId,_tmpCharge,_tmpIsOrdered,_tmpBookVersion,_tmpOrderState,_tmpDownloadState,_tmpBookmarkPageId,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when mapping throws; after
          // release the query object goes back to the pool and must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every row as a new list, in whatever order the query yields; an empty table gives an
  // empty list, never null.
  @Override
  public Object getAllBooks(final Continuation<? super List<RoomBookInfo>> continuation) {
    final String _sql = "SELECT * FROM book_Info";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RoomBookInfo>>() {
      @Override
      public List<RoomBookInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfJsonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonUrl");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfPublishName = CursorUtil.getColumnIndexOrThrow(_cursor, "publishName");
          final int _cursorIndexOfPublishId = CursorUtil.getColumnIndexOrThrow(_cursor, "publishId");
          final int _cursorIndexOfCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "charge");
          final int _cursorIndexOfIsOrdered = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrdered");
          final int _cursorIndexOfBookVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bookVersion");
          final int _cursorIndexOfOrderState = CursorUtil.getColumnIndexOrThrow(_cursor, "orderState");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfBookmarkPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkPageId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized from the cursor's row count so the list need not grow while filling.
          final List<RoomBookInfo> _result = new ArrayList<RoomBookInfo>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once, the first
          // included, and stops after the last.
          while(_cursor.moveToNext()) {
            final RoomBookInfo _item;
            final String _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
              _tmpBookId = null;
            } else {
              _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            }
            final String _tmpJsonUrl;
            if (_cursor.isNull(_cursorIndexOfJsonUrl)) {
              _tmpJsonUrl = null;
            } else {
              _tmpJsonUrl = _cursor.getString(_cursorIndexOfJsonUrl);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmpPublishName;
            if (_cursor.isNull(_cursorIndexOfPublishName)) {
              _tmpPublishName = null;
            } else {
              _tmpPublishName = _cursor.getString(_cursorIndexOfPublishName);
            }
            final String _tmpPublishId;
            if (_cursor.isNull(_cursorIndexOfPublishId)) {
              _tmpPublishId = null;
            } else {
              _tmpPublishId = _cursor.getString(_cursorIndexOfPublishId);
            }
            // Each row is mapped the same way as in getBookInfo: nullable columns through isNull,
            // flags through a nonzero check.
            final boolean _tmpCharge;
            final int _tmp_charge;
            _tmp_charge = _cursor.getInt(_cursorIndexOfCharge);
            _tmpCharge = _tmp_charge != 0;
            final boolean _tmpIsOrdered;
            final int _tmp_isOrdered;
            _tmp_isOrdered = _cursor.getInt(_cursorIndexOfIsOrdered);
            _tmpIsOrdered = _tmp_isOrdered != 0;
            final String _tmpBookVersion;
            if (_cursor.isNull(_cursorIndexOfBookVersion)) {
              _tmpBookVersion = null;
            } else {
              _tmpBookVersion = _cursor.getString(_cursorIndexOfBookVersion);
            }
            final int _tmpOrderState;
            _tmpOrderState = _cursor.getInt(_cursorIndexOfOrderState);
            final Integer _tmpDownloadState;
            if (_cursor.isNull(_cursorIndexOfDownloadState)) {
              _tmpDownloadState = null;
            } else {
              _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            }
            final Long _tmpBookmarkPageId;
            if (_cursor.isNull(_cursorIndexOfBookmarkPageId)) {
              _tmpBookmarkPageId = null;
            } else {
              _tmpBookmarkPageId = _cursor.getLong(_cursorIndexOfBookmarkPageId);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new RoomBookInfo(_tmpBookId,_tmpJsonUrl,_tmpIcon,_tmpPublishName,_tmpPublishId,_tmpCharge,_tmpIsOrdered,_tmpBookVersion,_tmpOrderState,_tmpDownloadState,_tmpBookmarkPageId,_tmpId);
            _result.add(_item);
          }
          // The filled list is returned before finally runs, so the cursor is already fully read
          // when it is closed.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Removes every row whose bookId matches; a null id binds NULL and so matches nothing.
  @Override
  public Object delete(final String bookId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (bookId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, bookId);
        }
        __db.beginTransaction();
        try {
          // Deletes inside the transaction begun just above, so the removal commits only when no
          // exception is thrown.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Empties the table in one statement inside a transaction; no argument is bound, and on failure
  // the rows remain.
  @Override
  public Object deleteAllBooks(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBooks.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllBooks.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns an empty list, since every column maps straight to a SQLite text or integer value and
  // no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
