/*
 * Stores and reads follow-reading evaluation rows in nb_track_follow_evaluation_table on top of
 * Room. The constructor ties three entity adapters and one shared delete statement to the given
 * database, and the write methods run them inside an explicit transaction handed to
 * CoroutinesRoom.execute with the caller's Continuation. The two queries build their SQL per call,
 * because the IN list grows with the input array, then bind arguments and map each cursor row to a
 * TrackEvaluation. The evaluation detail list travels as a string column, turned to text on every
 * write and back into a list on every read by one shared DetailConverters instance.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowEvaluationDao_Impl implements FollowEvaluationDao {
  // Database every adapter, statement and query runs against; all transactions begin and end on
  // it.
  private final RoomDatabase __db;

  // One converter instance serves both directions, fromDetailList when binding column 15 and
  // toDetailList when reading it back, so the stored text must round-trip through this pair.
  private final DetailConverters __detailConverters = new DetailConverters();

  // Uses INSERT OR REPLACE, so inserting a row that collides with an existing one replaces it
  // instead of failing.
  private final EntityInsertionAdapter<RoomTrackFollowEvaluation> __insertionAdapterOfRoomTrackFollowEvaluation;

  // Deletes by the five columns userId, bookId, pageId, track_id and sub_track_id, taken from the
  // entity passed in.
  private final EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> __deletionAdapterOfRoomTrackFollowEvaluation;

  // Rewrites every column of the row found by the same five columns the deletion adapter matches
  // on.
  private final EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> __updateAdapterOfRoomTrackFollowEvaluation;

  // Reusable statement that deletes by bookId and pageId alone, across all users and tracks;
  // callers must acquire it and release it after use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only builds the adapters and the shared statement against the given database; no SQL runs
  // here.
  public FollowEvaluationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomTrackFollowEvaluation = new EntityInsertionAdapter<RoomTrackFollowEvaluation>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders in column order; the bind positions below must follow this order
        // exactly, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `nb_track_follow_evaluation_table` (`userId`,`bookId`,`pageId`,`track_id`,`sub_track_id`,`score`,`timestamp`,`batchId`,`pron`,`fluency`,`integrity`,`local_path`,`audio_url`,`track_text`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
        // Text columns and the boxed Integer scores are bound as SQL NULL when absent, so a
        // missing value is stored as NULL rather than an empty string or 0.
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
        // pageId, track_id, sub_track_id, timestamp and batchId are bound with no null check.
        stmt.bindLong(3, value.getPageId());
        stmt.bindLong(4, value.getTrack_id());
        stmt.bindLong(5, value.getSub_track_id());
        if (value.getScore() == null) {
          stmt.bindNull(6);
        } else {
          // The boxed score is widened to long for bindLong; pron, fluency and integrity below are
          // handled the same way.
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
        final String _tmp;
        // The detail list becomes one string; if the converter returns null, column 15 is stored
        // as NULL.
        _tmp = __detailConverters.fromDetailList(value.getDetail());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
      }
    };
    this.__deletionAdapterOfRoomTrackFollowEvaluation = new EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation>(__db) {
      @Override
      public String createQuery() {
        // In SQL a NULL bound to `= ?` matches no row, so an entity whose userId or bookId is null
        // deletes nothing through this adapter.
        return "DELETE FROM `nb_track_follow_evaluation_table` WHERE `userId` = ? AND `bookId` = ? AND `pageId` = ? AND `track_id` = ? AND `sub_track_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
        // Positions 1 to 5 follow the WHERE clause order: userId, bookId, pageId, track_id,
        // sub_track_id.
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
        stmt.bindLong(3, value.getPageId());
        stmt.bindLong(4, value.getTrack_id());
        stmt.bindLong(5, value.getSub_track_id());
      }
    };
    this.__updateAdapterOfRoomTrackFollowEvaluation = new EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort this statement instead of replacing another
        // row, unlike the insert adapter's OR REPLACE.
        return "UPDATE OR ABORT `nb_track_follow_evaluation_table` SET `userId` = ?,`bookId` = ?,`pageId` = ?,`track_id` = ?,`sub_track_id` = ?,`score` = ?,`timestamp` = ?,`batchId` = ?,`pron` = ?,`fluency` = ?,`integrity` = ?,`local_path` = ?,`audio_url` = ?,`track_text` = ?,`detail` = ? WHERE `userId` = ? AND `bookId` = ? AND `pageId` = ? AND `track_id` = ? AND `sub_track_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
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
        stmt.bindLong(3, value.getPageId());
        stmt.bindLong(4, value.getTrack_id());
        stmt.bindLong(5, value.getSub_track_id());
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
        final String _tmp;
        _tmp = __detailConverters.fromDetailList(value.getDetail());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        // The WHERE values at 16 to 20 come from the same entity as the SET values, so the row is
        // found by its current five key values and those columns are rewritten with the same
        // values.
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBookId());
        }
        stmt.bindLong(18, value.getPageId());
        stmt.bindLong(19, value.getTrack_id());
        stmt.bindLong(20, value.getSub_track_id());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every evaluation of one page of one book, whatever the user, track or sub-track.
        final String _query = "DELETE FROM nb_track_follow_evaluation_table WHERE bookId = ? and pageId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final RoomTrackFollowEvaluation evaluation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in finally commits only when setTransactionSuccessful has run; if the
        // insert throws, that call is skipped and the transaction is rolled back before the
        // exception propagates.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoomTrackFollowEvaluation.insert(evaluation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final RoomTrackFollowEvaluation evaluation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfRoomTrackFollowEvaluation.handle(evaluation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final RoomTrackFollowEvaluation evaluation,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfRoomTrackFollowEvaluation.handle(evaluation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final String bookId, final long pageId,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired for this call only and must be released even on
        // failure, which the finally block does.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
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
          // The number of deleted rows is returned by this call but not used.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction so the statement goes back to the shared slot only
          // once the transaction is closed, whether or not the delete succeeded.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getPageEvaluation(final String userId, final String bookId, final long[] pageIds,
      Continuation<? super List<? extends TrackEvaluation>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_follow_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    // The IN list is sized at run time, so the SQL text differs per call; for pageIds {3, 7} it
    // ends in "pageId IN (?,?)".
    _stringBuilder.append(" AND pageId IN (");
    final int _inputSize = pageIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per page id; for {3, 7} that is 4, with userId at 1, bookId at
    // 2, 3 at 3 and 7 at 4. An empty array gives "IN ()" with 2 arguments, which SQLite accepts
    // and matches no row.
    final int _argCount = 2 + _inputSize;
    // The query object comes from Room's pool and must be released, which happens in the finally
    // block after the cursor is read.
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
    // Page ids start at index 3 because 1 and 2 hold userId and bookId.
    for (long _item : pageIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The signal is handed to CoroutinesRoom.execute so cancelling the calling coroutine can
    // cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends TrackEvaluation>>() {
      @Override
      public List<? extends TrackEvaluation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop; each lookup throws if the result
          // set lacks that column.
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
          // Presized to the row count; no matching rows yields an empty list, not null.
          final List<TrackEvaluation> _result = new ArrayList<TrackEvaluation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpUserId;
            // Nullable text columns are checked with isNull so NULL becomes a Java null instead of
            // a string.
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
            // pageId, track_id, sub_track_id, timestamp and batchId are read without a null check,
            // matching how they are bound.
            _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
            final int _tmpTrack_id;
            _tmpTrack_id = _cursor.getInt(_cursorIndexOfTrackId);
            final int _tmpSub_track_id;
            _tmpSub_track_id = _cursor.getInt(_cursorIndexOfSubTrackId);
            final Integer _tmpScore;
            // score, pron, fluency and integrity stay null when stored as NULL, so a missing score
            // is told apart from a score of 0.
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
            // The stored string, possibly null, goes back through the same converter that produced
            // it on write.
            _tmpDetail = __detailConverters.toDetailList(_tmp);
            // Constructor arguments follow the table's column order; swapping two of the same type
            // would compile but mix up fields.
            _result.add(new TrackEvaluation(_tmpUserId,_tmpBookId,_tmpPageId,_tmpTrack_id,_tmpSub_track_id,_tmpScore,_tmpTimestamp,_tmpBatchId,_tmpPron,_tmpFluency,_tmpIntegrity,_tmpLocal_path,_tmpAudio_url,_tmpTrack_text,_tmpDetail));
          }
          return _result;
        } finally {
          // The cursor is closed and the query returned to the pool even if reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getTrackEvaluation(final String userId, final String bookId, final int[] trackIds,
      Continuation<? super List<? extends TrackEvaluation>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_follow_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND track_id IN (");
    final int _inputSize = trackIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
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
    // Each int id is widened to long for bindLong, starting at index 3 after userId and bookId.
    for (long _item : trackIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends TrackEvaluation>>() {
      @Override
      public List<? extends TrackEvaluation> call() throws Exception {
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
            _tmpDetail = __detailConverters.toDetailList(_tmp);
            _result.add(new TrackEvaluation(_tmpUserId,_tmpBookId,_tmpPageId,_tmpTrack_id,_tmpSub_track_id,_tmpScore,_tmpTimestamp,_tmpBatchId,_tmpPron,_tmpFluency,_tmpIntegrity,_tmpLocal_path,_tmpAudio_url,_tmpTrack_text,_tmpDetail));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Lists no converter classes that have to be supplied to the database; DetailConverters is
  // created directly in the field above instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
