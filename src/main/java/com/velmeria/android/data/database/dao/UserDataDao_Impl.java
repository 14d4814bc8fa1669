/*
 * Stores and reads user account data in the `userData` table through Room. saveUser upserts a
 * whole row. Three shared statements overwrite the access token, clear both tokens, or delete
 * every row. getUser and getUserSimple map the first row back into a UserData, either lazily as a
 * Maybe or synchronously. Each write asserts it is not inside a suspending transaction and runs in
 * its own transaction. The shared statements are returned in finally blocks, so they can be
 * acquired again on the next call.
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

import com.velmeria.android.data.database.entities.UserData;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UserDataDao_Impl implements UserDataDao {
  /**
   * Database that every statement and query runs against; it also owns the transactions each write
   * opens.
   */
  private final RoomDatabase __db;

  /**
   * Upsert helper for whole UserData rows, built once in the constructor and reused by every
   * saveUser call.
   */
  private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;

  /**
   * Reusable compiled statements, one per fixed write: acquire hands one out and release must give
   * it back, which each write method does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAccessToken;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAuthenticationTokens;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Builds the adapter and the three statements against the same database; each SQL text is
   * supplied through createQuery rather than passed in.
   */
  public UserDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into SQL NULL, so a new UserData with id 0 leaves its id to
        // SQLite, while id 5 is written as 5; OR REPLACE makes a row with a conflicting key be
        // replaced instead of failing.
        return "INSERT OR REPLACE INTO `userData` (`id`,`username`,`password`,`refresh`,`access`,`refreshExpires`,`accessExpires`,`deviceToken`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        // Positions 1 to 8 follow the column list in the query above; each nullable field is bound
        // as SQL NULL when absent, so a UserData with a null access stores NULL in that column.
        stmt.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getRefresh() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefresh());
        }
        if (value.getAccess() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccess());
        }
        if (value.getRefreshExpires() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRefreshExpires());
        }
        if (value.getAccessExpires() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAccessExpires());
        }
        if (value.getDeviceToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceToken());
        }
      }
    };
    this.__preparedStmtOfUpdateAccessToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in userData receives the new access value; on an empty
        // table nothing changes.
        return "UPDATE userData set access = ?";
      }
    };
    this.__preparedStmtOfRemoveAuthenticationTokens = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears both tokens on all rows but keeps username, password, both expiry values and the
        // device token.
        return "UPDATE userData set access = null, refresh = null";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM userData";
      }
    };
  }

  @Override
  public void saveUser(UserData userData) {
    // The insert is committed only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserData.insert(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAccessToken(String accessToken) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccessToken.acquire();
    int _argIndex = 1;
    // A null argument clears the token by writing SQL NULL into access.
    if (accessToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessToken);
    }
    // The value is bound before the transaction opens; release in finally returns the statement
    // even when executeUpdateDelete throws, so the next call can acquire it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAccessToken.release(_stmt);
    }
  }

  @Override
  public void removeAuthenticationTokens() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAuthenticationTokens.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAuthenticationTokens.release(_stmt);
    }
  }

  @Override
  public void clear() {
    // Deletes every row; afterwards getUser completes without a value and getUserSimple returns
    // null.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Maybe<UserData> getUser() {
    final String _sql = "SELECT * FROM userData";
    // Zero bind arguments; this statement object is shared by every subscription and released only
    // when the callable is finalized, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs until subscription, and each subscription queries again on the subscribing
    // thread; a null result makes the Maybe complete empty.
    return Maybe.fromCallable(new Callable<UserData>() {
      @Override
      public UserData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order that SELECT * returns does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfRefreshExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshExpires");
          final int _cursorIndexOfAccessExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "accessExpires");
          final int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
          final UserData _result;
          // Only the first row is mapped and any later rows are ignored; an empty table gives
          // null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            final String _tmpRefresh;
            _tmpRefresh = _cursor.getString(_cursorIndexOfRefresh);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            final Integer _tmpRefreshExpires;
            // Expiry columns are checked with isNull first, so a stored NULL stays null instead of
            // being read as a number.
            if (_cursor.isNull(_cursorIndexOfRefreshExpires)) {
              _tmpRefreshExpires = null;
            } else {
              _tmpRefreshExpires = _cursor.getInt(_cursorIndexOfRefreshExpires);
            }
            final Integer _tmpAccessExpires;
            if (_cursor.isNull(_cursorIndexOfAccessExpires)) {
              _tmpAccessExpires = null;
            } else {
              _tmpAccessExpires = _cursor.getInt(_cursorIndexOfAccessExpires);
            }
            final String _tmpDeviceToken;
            _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
            _result = new UserData(_tmpId,_tmpUsername,_tmpPassword,_tmpRefresh,_tmpAccess,_tmpRefreshExpires,_tmpAccessExpires,_tmpDeviceToken);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public UserData getUserSimple() {
    final String _sql = "SELECT * FROM userData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Synchronous form of getUser: it runs on the caller's thread, blocks until the query finishes
    // and returns null for an empty table.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
      final int _cursorIndexOfRefreshExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshExpires");
      final int _cursorIndexOfAccessExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "accessExpires");
      final int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
      final UserData _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final String _tmpRefresh;
        _tmpRefresh = _cursor.getString(_cursorIndexOfRefresh);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        final Integer _tmpRefreshExpires;
        if (_cursor.isNull(_cursorIndexOfRefreshExpires)) {
          _tmpRefreshExpires = null;
        } else {
          _tmpRefreshExpires = _cursor.getInt(_cursorIndexOfRefreshExpires);
        }
        final Integer _tmpAccessExpires;
        if (_cursor.isNull(_cursorIndexOfAccessExpires)) {
          _tmpAccessExpires = null;
        } else {
          _tmpAccessExpires = _cursor.getInt(_cursorIndexOfAccessExpires);
        }
        final String _tmpDeviceToken;
        _tmpDeviceToken = _cursor.getString(_cursorIndexOfDeviceToken);
        _result = new UserData(_tmpId,_tmpUsername,_tmpPassword,_tmpRefresh,_tmpAccess,_tmpRefreshExpires,_tmpAccessExpires,_tmpDeviceToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike getUser, the statement is released right after this single query because nothing
      // reuses it.
      _statement.release();
    }
  }
}
