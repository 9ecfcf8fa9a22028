/*
 * Implements DownloadDao with Room for rows of the DownloadInfo table, mapped to
 * SubDownloadTaskInfo. Three statement adapters, built once in the constructor, hold the insert,
 * delete and update SQL and bind an entity's fields into them. Each write method wraps one adapter
 * call in a transaction, and queryByTaskTag maps cursor rows back to entities. Every method is a
 * Kotlin suspend function seen from Java: it takes a Continuation, hands its block to
 * CoroutinesRoom.execute, and returns an Object that is either the result or the suspension
 * marker.
 */
package com.valletix.network.download.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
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
  // Shared by all adapters and methods; every statement and transaction here runs on this
  // database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubDownloadTaskInfo> __insertionAdapterOfSubDownloadTaskInfo;

  private final EntityDeletionOrUpdateAdapter<SubDownloadTaskInfo> __deletionAdapterOfSubDownloadTaskInfo;

  private final EntityDeletionOrUpdateAdapter<SubDownloadTaskInfo> __updateAdapterOfSubDownloadTaskInfo;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes insert an upsert: a row whose id already exists is replaced in full
    // rather than causing a failure.
    this.__insertionAdapterOfSubDownloadTaskInfo = new EntityInsertionAdapter<SubDownloadTaskInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DownloadInfo` (`id`,`url`,`taskTag`,`taskSize`,`completedSize`,`startPosition`,`currentPosition`,`endPosition`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubDownloadTaskInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getTaskTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTaskTag());
        }
        stmt.bindLong(4, value.getTaskSize());
        stmt.bindLong(5, value.getCompletedSize());
        stmt.bindLong(6, value.getStartPosition());
        stmt.bindLong(7, value.getCurrentPosition());
        stmt.bindLong(8, value.getEndPosition());
        stmt.bindLong(9, value.getStatus());
      }
    };
    // Rows are matched on the id alone, so the other fields of the passed task do not affect which
    // row is deleted.
    this.__deletionAdapterOfSubDownloadTaskInfo = new EntityDeletionOrUpdateAdapter<SubDownloadTaskInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DownloadInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubDownloadTaskInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSubDownloadTaskInfo = new EntityDeletionOrUpdateAdapter<SubDownloadTaskInfo>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, and OR ABORT stops this statement if it breaks a constraint.
        return "UPDATE OR ABORT `DownloadInfo` SET `id` = ?,`url` = ?,`taskTag` = ?,`taskSize` = ?,`completedSize` = ?,`startPosition` = ?,`currentPosition` = ?,`endPosition` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubDownloadTaskInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getTaskTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTaskTag());
        }
        stmt.bindLong(4, value.getTaskSize());
        stmt.bindLong(5, value.getCompletedSize());
        stmt.bindLong(6, value.getStartPosition());
        stmt.bindLong(7, value.getCurrentPosition());
        stmt.bindLong(8, value.getEndPosition());
        stmt.bindLong(9, value.getStatus());
        // The id is bound twice, at 1 as the new value and at 10 for the WHERE clause. Example:
        // for a task with id "a" both slots get "a", so the row keeps its key.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
  }

  @Override
  public Object insert(final SubDownloadTaskInfo task, final Continuation<? super Unit> continuation) {
    // true asks Room to run the block as a transaction. setTransactionSuccessful comes before
    // endTransaction in finally, so if the adapter throws, success is never marked and the insert
    // is rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSubDownloadTaskInfo.insert(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final SubDownloadTaskInfo task, final Continuation<? super Unit> continuation) {
    // This uses the same transaction shape as insert. The row count from handle is dropped, so
    // deleting an id that has no row completes without error.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSubDownloadTaskInfo.handle(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final SubDownloadTaskInfo subDownloadTaskInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An id with no row updates nothing and still returns normally.
          __updateAdapterOfSubDownloadTaskInfo.handle(subDownloadTaskInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryByTaskTag(final String taskTag,
      final Continuation<? super List<SubDownloadTaskInfo>> continuation) {
    final String _sql = "SELECT * FROM DownloadInfo WHERE taskTag = ?";
    // acquire takes a pooled statement sized for one argument, and the finally block in the
    // callable hands it back with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tag binds NULL, and in SQL taskTag = NULL is never true, so such a query returns an
    // empty list.
    if (taskTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskTag);
    }
    // The cancellation signal lets cancelling the calling coroutine abort the running query; false
    // means this read opens no transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SubDownloadTaskInfo>>() {
      @Override
      public List<SubDownloadTaskInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, and a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTaskTag = CursorUtil.getColumnIndexOrThrow(_cursor, "taskTag");
          final int _cursorIndexOfTaskSize = CursorUtil.getColumnIndexOrThrow(_cursor, "taskSize");
          final int _cursorIndexOfCompletedSize = CursorUtil.getColumnIndexOrThrow(_cursor, "completedSize");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is presized to the row count; no matching rows give an empty list, never
          // null.
          final List<SubDownloadTaskInfo> _result = new ArrayList<SubDownloadTaskInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubDownloadTaskInfo _item;
            _item = new SubDownloadTaskInfo();
            final String _tmpId;
            // Text columns test isNull first and store null explicitly, while numeric columns are
            // read straight with getLong or getInt.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _item.setUrl(_tmpUrl);
            final String _tmpTaskTag;
            if (_cursor.isNull(_cursorIndexOfTaskTag)) {
              _tmpTaskTag = null;
            } else {
              _tmpTaskTag = _cursor.getString(_cursorIndexOfTaskTag);
            }
            _item.setTaskTag(_tmpTaskTag);
            final long _tmpTaskSize;
            _tmpTaskSize = _cursor.getLong(_cursorIndexOfTaskSize);
            _item.setTaskSize(_tmpTaskSize);
            final long _tmpCompletedSize;
            _tmpCompletedSize = _cursor.getLong(_cursorIndexOfCompletedSize);
            _item.setCompletedSize(_tmpCompletedSize);
            final long _tmpStartPosition;
            _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
            _item.setStartPosition(_tmpStartPosition);
            final long _tmpCurrentPosition;
            _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
            _item.setCurrentPosition(_tmpCurrentPosition);
            final long _tmpEndPosition;
            _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
            _item.setEndPosition(_tmpEndPosition);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even when mapping throws, so neither
          // is kept after the call.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // No type converters are needed; DownloadDatabase_Impl reports this empty list for DownloadDao.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
