/*
 * Reads and writes UpdatedTaskTracker rows for the database passed in. Each tracker's task object
 * is stored as text in the task column through TaskConverter, with fromArrayList when writing and
 * fromString when reading. saveTask and removeTaskTrackerById each run in their own transaction,
 * while getTasks defers its query until the returned Maybe is subscribed.
 */
package com.velmeria.android.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velmeria.android.data.api.response.Task;
import com.velmeria.android.data.database.converters.TaskConverter;
import com.velmeria.android.data.domain.tasks.UpdatedTaskTracker;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UpdatedTaskTrackersDao_Impl implements UpdatedTaskTrackersDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE keyed on taskId: saving a tracker whose taskId already exists overwrites
   * that row instead of failing.
   */
  private final EntityInsertionAdapter<UpdatedTaskTracker> __insertionAdapterOfUpdatedTaskTracker;

  private final TaskConverter __taskConverter = new TaskConverter();

  /**
   * One reusable DELETE statement; every acquire must be matched by a release so the statement can
   * be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveTaskTrackerById;

  public UpdatedTaskTrackersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUpdatedTaskTracker = new EntityInsertionAdapter<UpdatedTaskTracker>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UpdatedTaskTracker` (`taskId`,`status`,`task`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpdatedTaskTracker value) {
        stmt.bindLong(1, value.getTaskId());
        stmt.bindLong(2, value.getStatus());
        stmt.bindString(3, __taskConverter.fromArrayList(value.getTask()));
      }
    };
    this.__preparedStmtOfRemoveTaskTrackerById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM UpdatedTaskTracker WHERE taskId = ?";
      }
    };
  }

  @Override
  public void saveTask(UpdatedTaskTracker taskTracker) {
    // Room rejects this blocking call when it is made inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUpdatedTaskTracker.insert(taskTracker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeTaskTrackerById(int taskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveTaskTrackerById.acquire();
    // An id with no matching row deletes nothing and raises no error.
    _stmt.bindLong(1, taskId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, and even when the delete throws.
      __preparedStmtOfRemoveTaskTrackerById.release(_stmt);
    }
  }

  @Override
  public Maybe<List<UpdatedTaskTracker>> getTasks() {
    // The query is acquired now but runs only on subscription, and each subscription runs it again
    // on the subscribing thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UpdatedTaskTracker", 0);
    return Maybe.fromCallable(new Callable<List<UpdatedTaskTracker>>() {
      @Override
      public List<UpdatedTaskTracker> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
          // An empty table gives an empty list, which Maybe.fromCallable emits as a success rather
          // than completing empty.
          final List<UpdatedTaskTracker> _result = new ArrayList<UpdatedTaskTracker>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Task _tmpTask = __taskConverter.fromString(_cursor.getString(_cursorIndexOfTask));
            _result.add(new UpdatedTaskTracker(_cursor.getInt(_cursorIndexOfTaskId), _cursor.getInt(_cursorIndexOfStatus), _tmpTask));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage collected, not after
        // each run.
        _statement.release();
      }
    });
  }
}
