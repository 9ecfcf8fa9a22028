/*
 * Maps RoomDigitalBookStatusInfo objects to rows of book_status_info and back. The constructor
 * builds the insert, update and delete adapters once; each binds the entity's fields to numbered
 * placeholders in column order. One Converters instance turns the seven collection fields into
 * strings before binding and turns them back after reading. Each DAO method hands a Callable to
 * CoroutinesRoom.execute, and writes open their own transaction on the shared RoomDatabase.
 * deleteById borrows a shared prepared statement that is returned after every use.
 * getPageStatusInfo yields at most one row, or null.
 */
package com.valletix.booknb.db.dao;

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
import com.valletix.booknb.db.converter.Converters;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DigitalBookStatusInfoDao_Impl implements DigitalBookStatusInfoDao {
  // The database that every statement, query and transaction in this DAO runs on; NbDataBase_Impl
  // passes itself in.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomDigitalBookStatusInfo> __insertionAdapterOfRoomDigitalBookStatusInfo;

  // One converter instance is shared by the insert and update binders and by the reader in
  // getPageStatusInfo, so strings written and read go through the same methods.
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<RoomDigitalBookStatusInfo> __deletionAdapterOfRoomDigitalBookStatusInfo;

  private final EntityDeletionOrUpdateAdapter<RoomDigitalBookStatusInfo> __updateAdapterOfRoomDigitalBookStatusInfo;

  // A single compiled DELETE that deleteById acquires and releases around each call instead of
  // compiling it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public DigitalBookStatusInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomDigitalBookStatusInfo = new EntityInsertionAdapter<RoomDigitalBookStatusInfo>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, inserting a row whose userid, bookid and page_id already exist
        // raises a constraint error instead of replacing the row. The surrounding transaction in
        // insert then rolls back.
        return "INSERT OR ABORT INTO `book_status_info` (`userid`,`bookid`,`page_id`,`update_time`,`finished`,`exercise`,`read`,`recite`,`like`,`click`,`video`,`answer_mask`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomDigitalBookStatusInfo value) {
        if (value.getUserid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserid());
        }
        if (value.getBookid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookid());
        }
        // page_id and finished are primitives, so they are bound without a null branch.
        stmt.bindLong(3, value.getPage_id());
        if (value.getUpdate_time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdate_time());
        }
        stmt.bindLong(5, value.getFinished());
        final String _tmp;
        // A converter result of null is bound as NULL. Because exercise through answer_mask are
        // NOT NULL columns, the insert then fails instead of storing an empty value.
        _tmp = __converters.fromMapInt(value.getExercise());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromMapAny(value.getRead());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromMapAny(value.getRecite());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromMapAny(value.getLike());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromList(value.getClick());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.fromList(value.getVideo());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __converters.fromMapInt(value.getAnswer_mask());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_6);
        }
      }
    };
    this.__deletionAdapterOfRoomDigitalBookStatusInfo = new EntityDeletionOrUpdateAdapter<RoomDigitalBookStatusInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches only on the full primary key; the entity's other fields play no part in which
        // row is removed. A key with no row deletes nothing and raises no error.
        return "DELETE FROM `book_status_info` WHERE `userid` = ? AND `bookid` = ? AND `page_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomDigitalBookStatusInfo value) {
        if (value.getUserid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserid());
        }
        if (value.getBookid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookid());
        }
        stmt.bindLong(3, value.getPage_id());
      }
    };
    this.__updateAdapterOfRoomDigitalBookStatusInfo = new EntityDeletionOrUpdateAdapter<RoomDigitalBookStatusInfo>(__db) {
      @Override
      public String createQuery() {
        // The WHERE uses the key in placeholders 13 to 15. OR IGNORE means that if the new values
        // would violate a constraint, that row is skipped silently instead of failing. A key with
        // no stored row updates nothing.
        return "UPDATE OR IGNORE `book_status_info` SET `userid` = ?,`bookid` = ?,`page_id` = ?,`update_time` = ?,`finished` = ?,`exercise` = ?,`read` = ?,`recite` = ?,`like` = ?,`click` = ?,`video` = ?,`answer_mask` = ? WHERE `userid` = ? AND `bookid` = ? AND `page_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomDigitalBookStatusInfo value) {
        if (value.getUserid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserid());
        }
        if (value.getBookid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookid());
        }
        stmt.bindLong(3, value.getPage_id());
        if (value.getUpdate_time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdate_time());
        }
        stmt.bindLong(5, value.getFinished());
        final String _tmp;
        _tmp = __converters.fromMapInt(value.getExercise());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromMapAny(value.getRead());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromMapAny(value.getRecite());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromMapAny(value.getLike());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromList(value.getClick());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.fromList(value.getVideo());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __converters.fromMapInt(value.getAnswer_mask());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_6);
        }
        // The WHERE key comes from the same object as SET placeholders 1 to 3, so this path
        // rewrites the non-key columns and never moves a row to a different key.
        if (value.getUserid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserid());
        }
        if (value.getBookid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBookid());
        }
        stmt.bindLong(15, value.getPage_id());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on bookid and page_id only, so it removes that page's rows for every userid.
        final String _query = "\n        delete from book_status_info where bookid = ? and page_id = ?\n    ";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final RoomDigitalBookStatusInfo info, final Continuation<? super Unit> continuation) {
    // The true flag marks this as a write run inside a transaction. The returned Object is the
    // coroutine result the suspend caller waits on.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
          // change back and the exception reaches the caller.
          __insertionAdapterOfRoomDigitalBookStatusInfo.insert(info);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final RoomDigitalBookStatusInfo info, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the key and runs the DELETE; a missing row is not an error.
          __deletionAdapterOfRoomDigitalBookStatusInfo.handle(info);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final RoomDigitalBookStatusInfo info, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds all 15 placeholders and runs the UPDATE OR IGNORE inside this
          // transaction.
          __updateAdapterOfRoomDigitalBookStatusInfo.handle(info);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteById(final String bookId, final long pageId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction starts. It is released in finally
        // even when the delete throws, so the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (bookId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, bookId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pageId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getPageStatusInfo(final String userId, final String bookId, final long pageId,
      final Continuation<? super RoomDigitalBookStatusInfo> continuation) {
    // userid is compared with NOCASE, so a stored "ab" matches a query for "AB" in ASCII letters,
    // while bookid and page_id must match exactly. Rows whose userids differ only in case can all
    // match, and limit 1 keeps just the first.
    final String _sql = "\n        select * \n        from book_status_info \n        where userid COLLATE NOCASE = ? \n        AND bookid = ? \n        AND page_id = ? limit 1\n    ";
    // Takes a pooled query object sized for three arguments; it is returned in the finally block
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageId);
    // The signal is tied to the coroutine, so cancelling the caller can stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a read that runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RoomDigitalBookStatusInfo>() {
      @Override
      public RoomDigitalBookStatusInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once because select * leaves the column order to the
          // table. A missing column throws here before any row is read.
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfBookid = CursorUtil.getColumnIndexOrThrow(_cursor, "bookid");
          final int _cursorIndexOfPage_id = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
          final int _cursorIndexOfUpdate_time = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
          final int _cursorIndexOfExercise = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfRecite = CursorUtil.getColumnIndexOrThrow(_cursor, "recite");
          final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "like");
          final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
          final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
          final int _cursorIndexOfAnswer_mask = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_mask");
          final RoomDigitalBookStatusInfo _result;
          // With no matching row the method returns null; otherwise the single row is copied field
          // by field into a new entity.
          if(_cursor.moveToFirst()) {
            _result = new RoomDigitalBookStatusInfo();
            final String _tmpUserid;
            if (_cursor.isNull(_cursorIndexOfUserid)) {
              _tmpUserid = null;
            } else {
              _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
            }
            _result.setUserid(_tmpUserid);
            final String _tmpBookid;
            if (_cursor.isNull(_cursorIndexOfBookid)) {
              _tmpBookid = null;
            } else {
              _tmpBookid = _cursor.getString(_cursorIndexOfBookid);
            }
            _result.setBookid(_tmpBookid);
            final long _tmpPage_id;
            // page_id is read as a long and finished as an int, matching how the binders wrote
            // them with bindLong.
            _tmpPage_id = _cursor.getLong(_cursorIndexOfPage_id);
            _result.setPage_id(_tmpPage_id);
            final String _tmpUpdate_time;
            if (_cursor.isNull(_cursorIndexOfUpdate_time)) {
              _tmpUpdate_time = null;
            } else {
              _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdate_time);
            }
            _result.setUpdate_time(_tmpUpdate_time);
            final int _tmpFinished;
            _tmpFinished = _cursor.getInt(_cursorIndexOfFinished);
            _result.setFinished(_tmpFinished);
            final Map<String, Integer> _tmpExercise;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfExercise)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfExercise);
            }
            // The converter receives null only if the stored column is NULL; its return value goes
            // straight into the entity.
            _tmpExercise = __converters.toMapInt(_tmp);
            _result.setExercise(_tmpExercise);
            final Map<String, Object> _tmpRead;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRead)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRead);
            }
            _tmpRead = __converters.toMapAny(_tmp_1);
            _result.setRead(_tmpRead);
            final Map<String, Object> _tmpRecite;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRecite)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRecite);
            }
            _tmpRecite = __converters.toMapAny(_tmp_2);
            _result.setRecite(_tmpRecite);
            final Map<String, Object> _tmpLike;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLike)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLike);
            }
            _tmpLike = __converters.toMapAny(_tmp_3);
            _result.setLike(_tmpLike);
            final List<String> _tmpClick;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfClick)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfClick);
            }
            // click and video go through toList, the read-side twin of the fromList used when
            // binding.
            _tmpClick = __converters.toList(_tmp_4);
            _result.setClick(_tmpClick);
            final List<String> _tmpVideo;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfVideo)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfVideo);
            }
            _tmpVideo = __converters.toList(_tmp_5);
            _result.setVideo(_tmpVideo);
            final Map<String, Integer> _tmpAnswer_mask;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAnswer_mask)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAnswer_mask);
            }
            _tmpAnswer_mask = __converters.toMapInt(_tmp_6);
            _result.setAnswer_mask(_tmpAnswer_mask);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list, which NbDataBase_Impl registers under the DAO class, so the builder
  // must supply no converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
