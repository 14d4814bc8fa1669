/*
 * Room database implementation for two tables, UpdatedTaskTracker and UserData, at schema version
 * 2. createOpenHelper gives RoomOpenHelper a delegate that creates, drops and validates the
 * tables, then wraps it in the configured SQLite open helper factory. The invalidation tracker
 * watches the same two tables, and clearAllTables empties both in one transaction. The two DAO
 * getters each create their DAO on first request, bound to this database, and return that one
 * instance to every later caller.
 */
package com.velmeria.android.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velmeria.android.data.database.dao.UpdatedTaskTrackersDao;
import com.velmeria.android.data.database.dao.UpdatedTaskTrackersDao_Impl;
import com.velmeria.android.data.database.dao.UserDataDao;
import com.velmeria.android.data.database.dao.UserDataDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each row is a table name followed by its column names, and onValidateSchema checks the table
  // on disk against it, so a column added to a CREATE statement below must be added here too.
  private static final String[][] TABLES = {
    {"UpdatedTaskTracker", "taskId", "status", "task"},
    {"UserData", "id", "username", "password", "refresh", "access", "refreshExpires", "accessExpires", "deviceToken"}
  };

  // Created on first request by updatedTasksDao; volatile so that a DAO published by one thread is
  // seen fully built by other threads.
  private volatile UpdatedTaskTrackersDao _updatedTaskTrackersDao;

  private volatile UserDataDao _userDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version, and the identity string passed after the delegate is the same
    // one written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UpdatedTaskTracker` (`taskId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `task` TEXT NOT NULL, PRIMARY KEY(`taskId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserData` (`id` INTEGER NOT NULL, `username` TEXT, `password` TEXT, `refresh` TEXT, `access` TEXT, `refreshExpires` INTEGER, `accessExpires` INTEGER, `deviceToken` TEXT, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row under a fixed id, replaced on every create, whose
        // identity hash RoomOpenHelper compares with the string passed to it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'velmeria-app-database-2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UpdatedTaskTracker`");
        _db.execSQL("DROP TABLE IF EXISTS `UserData`");
        // Runs when RoomOpenHelper drops the tables for a destructive migration; registered
        // callbacks hear of it only after both tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // a callback that queries in onOpen finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      /**
       * Checks column names only, not types or keys.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        for (String[] _table : TABLES) {
          final TableInfo _existing = TableInfo.read(_db, _table[0]);
          // subList(1, ...) drops the table name, so for the first row the expected set is
          // {taskId, status, task}; a missing or extra column on disk makes the sets differ.
          final Set<String> _expected = new HashSet<String>(Arrays.asList(_table).subList(1, _table.length));
          if (!_existing.columns.keySet().equals(_expected)) {
            // The failure message names the table with its expected column set, followed by the
            // TableInfo actually found.
            return new RoomOpenHelper.ValidationResult(false, _table[0] + "(" + _expected + ").\n Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "velmeria-app-database-2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "UpdatedTaskTracker", "UserData");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UpdatedTaskTracker`");
      _db.execSQL("DELETE FROM `UserData`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a delete throws, and the checkpoint and VACUUM follow it to
      // shrink the database file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UpdatedTaskTrackersDao updatedTasksDao() {
    // Double-checked locking: the unlocked read serves every later call, and the second check
    // inside the lock keeps two threads from each building a DAO.
    if (_updatedTaskTrackersDao != null) {
      return _updatedTaskTrackersDao;
    }
    synchronized (this) {
      if (_updatedTaskTrackersDao == null) {
        _updatedTaskTrackersDao = new UpdatedTaskTrackersDao_Impl(this);
      }
      return _updatedTaskTrackersDao;
    }
  }

  @Override
  public UserDataDao userDataDao() {
    if (_userDataDao != null) {
      return _userDataDao;
    }
    synchronized (this) {
      if (_userDataDao == null) {
        _userDataDao = new UserDataDao_Impl(this);
      }
      return _userDataDao;
    }
  }
}
