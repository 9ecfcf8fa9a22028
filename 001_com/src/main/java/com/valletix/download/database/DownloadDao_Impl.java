/*
 * Reads and writes rows of the download_subtask table as SubtaskInfo objects. Each public method
 * takes a Continuation and hands its work to CoroutinesRoom.execute as a Callable, so callers
 * suspend until the database work finishes. The insert and update adapters and the delete-by-url
 * statement are built once in the constructor and reused on every call. Writes run inside a
 * transaction on the shared __db. The read builds a fresh bound query per call and maps each
 * cursor row back into a SubtaskInfo.
 */
package com.valletix.download.database;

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
public final class DownloadDao_Impl implements DownloadDao {
  // Shared by every Callable below for transactions and queries, and passed to each adapter so
  // they compile statements against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubtaskInfo> __insertionAdapterOfSubtaskInfo;

  private final EntityDeletionOrUpdateAdapter<SubtaskInfo> __updateAdapterOfSubtaskInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubtaskInfo = new EntityInsertionAdapter<SubtaskInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
        // For example, id 0 inserts a new row, while id 7 with INSERT OR REPLACE replaces any
        // existing row 7.
        return "INSERT OR REPLACE INTO `download_subtask` (`url`,`startPosition`,`currentPosition`,`endPosition`,`status`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubtaskInfo value) {
        // A null url is bound as NULL, but the table declares url NOT NULL, so such an insert
        // fails with a constraint error.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        stmt.bindLong(2, value.getStartPosition());
        stmt.bindLong(3, value.getCurrentPosition());
        stmt.bindLong(4, value.getEndPosition());
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__updateAdapterOfSubtaskInfo = new EntityDeletionOrUpdateAdapter<SubtaskInfo>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by id. If no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `download_subtask` SET `url` = ?,`startPosition` = ?,`currentPosition` = ?,`endPosition` = ?,`status` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubtaskInfo value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        stmt.bindLong(2, value.getStartPosition());
        stmt.bindLong(3, value.getCurrentPosition());
        stmt.bindLong(4, value.getEndPosition());
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getId());
        // The id is bound twice. Slot 6 is the new value and slot 7 is the WHERE key, so the row
        // keeps its own id.
        stmt.bindLong(7, value.getId());
      }
    };
    // One compiled statement is reused across calls. Each use must acquire it, bind it and then
    // release it.
    this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_subtask WHERE url = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final SubtaskInfo subTaskInfo, final Continuation<? super Long> continuation) {
    // The true flag marks the work as transactional, so Room runs the Callable on its transaction
    // executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the written row. With id 0 this is the newly assigned id;
          // otherwise it is the id that was passed in.
          long _result = __insertionAdapterOfSubtaskInfo.insertAndReturnId(subTaskInfo);
          // Without this call, endTransaction in the finally block rolls the insert back, which
          // also happens if insertAndReturnId throws.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final SubtaskInfo subTaskInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows updated, but that count is discarded, so a missed id
          // goes unnoticed.
          __updateAdapterOfSubtaskInfo.handle(subTaskInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByUrl(final String url, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction opens. The release in the finally block returns
        // the statement even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByUrl.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object queryByTaskUrl(final String url,
      final Continuation<? super List<SubtaskInfo>> continuation) {
    // ORDER BY startPosition returns the subtasks of one url in ascending start order.
    final String _sql = "SELECT * FROM download_subtask WHERE url = ? ORDER BY startPosition";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Lets cancelling the calling coroutine abort a running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction is opened, because this is a plain read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SubtaskInfo>>() {
      @Override
      public List<SubtaskInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop. Each lookup throws
          // IllegalArgumentException if the column is absent.
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // When no row matches, the loop never runs and an empty list is returned, never null.
          final List<SubtaskInfo> _result = new ArrayList<SubtaskInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubtaskInfo _item;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final long _tmpStartPosition;
            _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
            final long _tmpCurrentPosition;
            _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
            final long _tmpEndPosition;
            _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new SubtaskInfo(_tmpUrl,_tmpStartPosition,_tmpCurrentPosition,_tmpEndPosition,_tmpStatus,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if mapping throws, so the pooled
          // RoomSQLiteQuery can be reused.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The DAO needs no type converters, which getRequiredTypeConverters reports for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
