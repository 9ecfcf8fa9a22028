/*
 * Runs the recite evaluation DAO on a RoomDatabase. One insertion adapter and one shared delete
 * statement are prepared in the constructor and reused, while each lookup builds its SQL on every
 * call because the IN list length varies. Each method returns through CoroutinesRoom.execute,
 * which resumes the continuation with the result. Writes wrap their statement in a transaction.
 * Reads map each cursor row to a TrackEvaluation and turn the detail column back into a list with
 * DetailConverters, the same converter that serialises it on insert.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReciteEvaluationDao_Impl implements ReciteEvaluationDao {
  // Every statement, query and transaction goes through this database.
  private final RoomDatabase __db;
  // One converter instance serves both directions: fromDetailList on insert and toDetailList on
  // read.
  private final DetailConverters __detailConverters = new DetailConverters();

  // Built once; its INSERT OR REPLACE statement is bound anew for each entity inserted.
  private final EntityInsertionAdapter<RoomTrackReciteEvaluation> __insertionAdapterOfRoomTrackReciteEvaluation;

  // Shared statement for delete(bookId, pageId); it is acquired and released on each call so it
  // can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ReciteEvaluationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must follow the column order in createQuery, from index 1 for userId
    // through index 15 for detail.
    this.__insertionAdapterOfRoomTrackReciteEvaluation = new EntityInsertionAdapter<RoomTrackReciteEvaluation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: an evaluation whose five key columns match an existing row replaces that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `nb_track_recite_evaluation_table` (`userId`,`bookId`,`pageId`,`track_id`,`sub_track_id`,`score`,`timestamp`,`batchId`,`pron`,`fluency`,`integrity`,`local_path`,`audio_url`,`track_text`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomTrackReciteEvaluation value) {
        // Reference-typed getters are checked for null and bound as NULL when empty.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        // pageId, track_id, sub_track_id, timestamp and batchId are primitives, so they are bound
        // directly and always carry a number.
        stmt.bindLong(3, value.getPageId());
        stmt.bindLong(4, value.getTrack_id());
        stmt.bindLong(5, value.getSub_track_id());
        // The nullable Integer scores are stored as SQL NULL, not 0, when absent.
        if (value.getScore() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getScore());
        }
        stmt.bindLong(7, value.getTimestamp());
        stmt.bindLong(8, value.getBatchId());
        if (value.getPron() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPron());
        }
        if (value.getFluency() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getFluency());
        }
        if (value.getIntegrity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getIntegrity());
        }
        if (value.getLocal_path() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocal_path());
        }
        if (value.getAudio_url() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAudio_url());
        }
        if (value.getTrack_text() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTrack_text());
        }
        // The detail list is stored as one text column; a null from the converter is written as
        // NULL.
        final String _tmp;
        _tmp = __detailConverters.fromDetailList(value.getDetail());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
      }
    };
    // Its query text is created once and cached by SharedSQLiteStatement.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM nb_track_recite_evaluation_table WHERE bookId = ? and pageId = ?";
        return _query;
      }
    };
  }

  // Suspends until the row is written; passing true to CoroutinesRoom.execute sends the callable
  // to Room's transaction dispatcher.
  @Override
  public Object insert(final RoomTrackReciteEvaluation evaluation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // leaving the table unchanged.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoomTrackReciteEvaluation.insert(evaluation);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin Unit that the suspend function returns.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the rows that match bookId and pageId; the number of deleted rows is discarded.
  @Override
  public Object delete(final String bookId, final long pageId,
      Continuation<? super Unit> continuation) {
    // Also sent to the transaction dispatcher, because it writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken for this call and released in finally, even when the
        // delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null bookId binds NULL, and bookId = NULL is never true in SQL, so nothing is deleted.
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
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Builds the SQL for this exact number of page ids, binds the arguments, then reads the rows
  // inside CoroutinesRoom.execute.
  @Override
  public Object getPageEvaluation(final String userId, final String bookId, final long[] pageIds,
      Continuation<? super List<? extends TrackEvaluation>> continuation) {
    // The SQL text is rebuilt on each call because its placeholder count depends on
    // pageIds.length.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_recite_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    // The IN list gets one placeholder per id: for pageIds [5, 6, 7] the clause becomes pageId IN
    // (?,?,?) and _argCount is 5.
    _stringBuilder.append(" AND pageId IN (");
    final int _inputSize = pageIds.length;
    // An empty array adds no placeholders and gives IN (), which SQLite accepts and which matches
    // no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    // Pooled query object; it is released in the finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Arguments 1 and 2 are userId and bookId, and page ids start at index 3, so in the example 5,
    // 6 and 7 go to indices 3, 4 and 5.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null userId or bookId binds NULL, and equality with NULL is never true in SQL, so such a
    // call returns no rows.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 3;
    for (long _item : pageIds) {
      // _argIndex advances once per id, so the last id lands at index 2 + pageIds.length.
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // CoroutinesRoom.execute cancels this signal when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a plain read with no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends TrackEvaluation>>() {
      @Override
      public List<? extends TrackEvaluation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once before the loop; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfSubTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_track_id");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
          final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
          final int _cursorIndexOfFluency = CursorUtil.getColumnIndexOrThrow(_cursor, "fluency");
          final int _cursorIndexOfIntegrity = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfTrackText = CursorUtil.getColumnIndexOrThrow(_cursor, "track_text");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          // Sized from the row count, so the list does not grow while it fills.
          final List<TrackEvaluation> _result = new ArrayList<TrackEvaluation>(_cursor.getCount());
          // Each row becomes one TrackEvaluation; zero rows give an empty list, not null.
          while(_cursor.moveToNext()) {
            final String _tmpUserId;
            // Every reference-typed field checks isNull before reading, so a NULL cell yields
            // null.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
              _tmpBookId = null;
            } else {
              _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            }
            final long _tmpPageId;
            // NOT NULL numeric columns are read directly, since the schema guarantees them a
            // value.
            _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
            final int _tmpTrack_id;
            // track_id and sub_track_id are read as int, and pageId, timestamp and batchId as
            // long, to match the constructor's parameter types.
            _tmpTrack_id = _cursor.getInt(_cursorIndexOfTrackId);
            final int _tmpSub_track_id;
            _tmpSub_track_id = _cursor.getInt(_cursorIndexOfSubTrackId);
            final Integer _tmpScore;
            // A missing score therefore comes back as null, distinct from a real score of 0.
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final long _tmpBatchId;
            _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            final Integer _tmpPron;
            if (_cursor.isNull(_cursorIndexOfPron)) {
              _tmpPron = null;
            } else {
              _tmpPron = _cursor.getInt(_cursorIndexOfPron);
            }
            final Integer _tmpFluency;
            if (_cursor.isNull(_cursorIndexOfFluency)) {
              _tmpFluency = null;
            } else {
              _tmpFluency = _cursor.getInt(_cursorIndexOfFluency);
            }
            final Integer _tmpIntegrity;
            if (_cursor.isNull(_cursorIndexOfIntegrity)) {
              _tmpIntegrity = null;
            } else {
              _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
            }
            final String _tmpLocal_path;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocal_path = null;
            } else {
              _tmpLocal_path = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final String _tmpAudio_url;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudio_url = null;
            } else {
              _tmpAudio_url = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final String _tmpTrack_text;
            if (_cursor.isNull(_cursorIndexOfTrackText)) {
              _tmpTrack_text = null;
            } else {
              _tmpTrack_text = _cursor.getString(_cursorIndexOfTrackText);
            }
            final String _tmp;
            // The detail text is read raw here and decoded just below.
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDetail);
            }
            final List<EvaluationDetail> _tmpDetail;
            // A null detail string is still passed to toDetailList, which decides what a missing
            // detail becomes.
            _tmpDetail = __detailConverters.toDetailList(_tmp);
            // The constructor arguments follow the table's column order.
            _result.add(new TrackEvaluation(_tmpUserId,_tmpBookId,_tmpPageId,_tmpTrack_id,_tmpSub_track_id,_tmpScore,_tmpTimestamp,_tmpBatchId,_tmpPron,_tmpFluency,_tmpIntegrity,_tmpLocal_path,_tmpAudio_url,_tmpTrack_text,_tmpDetail));
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
  // Same flow as getPageEvaluation, but it filters on track_id instead of pageId.
  @Override
  public Object getTrackEvaluation(final String userId, final String bookId, final int[] trackIds,
      Continuation<? super List<? extends TrackEvaluation>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_recite_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    // For trackIds [3, 9] the clause is track_id IN (?,?), _argCount is 4, and 3 and 9 go to
    // indices 3 and 4.
    _stringBuilder.append(" AND track_id IN (");
    final int _inputSize = trackIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per track id.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
    // Each int is widened to long for bindLong.
    for (long _item : trackIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Cancellation is wired the same way as in getPageEvaluation.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends TrackEvaluation>>() {
      @Override
      public List<? extends TrackEvaluation> call() throws Exception {
        // From here on, the row mapping is identical to getPageEvaluation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfSubTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_track_id");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
          final int _cursorIndexOfPron = CursorUtil.getColumnIndexOrThrow(_cursor, "pron");
          final int _cursorIndexOfFluency = CursorUtil.getColumnIndexOrThrow(_cursor, "fluency");
          final int _cursorIndexOfIntegrity = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfTrackText = CursorUtil.getColumnIndexOrThrow(_cursor, "track_text");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final List<TrackEvaluation> _result = new ArrayList<TrackEvaluation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
              _tmpBookId = null;
            } else {
              _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            }
            final long _tmpPageId;
            _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
            final int _tmpTrack_id;
            _tmpTrack_id = _cursor.getInt(_cursorIndexOfTrackId);
            final int _tmpSub_track_id;
            _tmpSub_track_id = _cursor.getInt(_cursorIndexOfSubTrackId);
            final Integer _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final long _tmpBatchId;
            _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
            final Integer _tmpPron;
            if (_cursor.isNull(_cursorIndexOfPron)) {
              _tmpPron = null;
            } else {
              _tmpPron = _cursor.getInt(_cursorIndexOfPron);
            }
            final Integer _tmpFluency;
            if (_cursor.isNull(_cursorIndexOfFluency)) {
              _tmpFluency = null;
            } else {
              _tmpFluency = _cursor.getInt(_cursorIndexOfFluency);
            }
            final Integer _tmpIntegrity;
            if (_cursor.isNull(_cursorIndexOfIntegrity)) {
              _tmpIntegrity = null;
            } else {
              _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
            }
            final String _tmpLocal_path;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocal_path = null;
            } else {
              _tmpLocal_path = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final String _tmpAudio_url;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudio_url = null;
            } else {
              _tmpAudio_url = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final String _tmpTrack_text;
            if (_cursor.isNull(_cursorIndexOfTrackText)) {
              _tmpTrack_text = null;
            } else {
              _tmpTrack_text = _cursor.getString(_cursorIndexOfTrackText);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDetail);
            }
            final List<EvaluationDetail> _tmpDetail;
            // Decoded with the same converter instance that the insert path uses to encode.
            _tmpDetail = __detailConverters.toDetailList(_tmp);
            _result.add(new TrackEvaluation(_tmpUserId,_tmpBookId,_tmpPageId,_tmpTrack_id,_tmpSub_track_id,_tmpScore,_tmpTimestamp,_tmpBatchId,_tmpPron,_tmpFluency,_tmpIntegrity,_tmpLocal_path,_tmpAudio_url,_tmpTrack_text,_tmpDetail));
          }
          return _result;
        } finally {
          _cursor.close();
          // Released for reuse by later queries, as in getPageEvaluation.
          _statement.release();
        }
      }
    }, continuation);
  }
  // Empty, because this class builds its DetailConverters itself instead of receiving it from the
  // database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
