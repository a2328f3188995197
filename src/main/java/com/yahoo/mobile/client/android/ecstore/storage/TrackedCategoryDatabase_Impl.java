/*
 * Opens the trackedCategory file for Room. The open helper creates the one table, keyed by userId
 * and categoryId, and stamps room_master_table with the identity hash. onOpen records the database
 * and starts change tracking. clearAllTables empties the table in a transaction and then compacts
 * the file. The DAO is made once, on first request, and shared.
 */
package com.yahoo.mobile.client.android.ecstore.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TrackedCategoryDatabase in the form Room's compiler gives (Room.databaseBuilder loads it by this name):
 * the trackedCategory table, keyed by user and category, and its DAO.
 */
public final class TrackedCategoryDatabase_Impl extends TrackedCategoryDatabase {
  /**
   * Written into room_master_table when the table is first created; RoomOpenHelper matches it
   * against the value stored in an existing file.
   */
  private static final String IDENTITY_HASH = "8b2d4f6a1c3e5078a9b0c2d4e6f81a3c";

  private volatile TrackedCategoryDao _trackedCategoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key gives one row per user and category; the DAO's INSERT OR REPLACE
        // relies on it to update an existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trackedCategory` (`userId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `viewedCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`userId`, `categoryId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached on a version mismatch, because the builder falls back to destructive migration.
        // The table is dropped, listeners are told, and the table is created afresh, losing every
        // user's history.
        _db.execSQL("DROP TABLE IF EXISTS `trackedCategory`");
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
        // Set before tracking starts, so the tracker and later queries use this open database.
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

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only trackedCategory is watched; writes through the DAO notify its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trackedCategory");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, and
    // the builder in TrackedCategoryDatabase does not allow them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trackedCategory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // VACUUM must run outside a transaction, so it follows endTransaction and is skipped if an
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, since every column is text or an integer.
    _typeConvertersMap.put(TrackedCategoryDao.class, java.util.Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public TrackedCategoryDao trackedCategoryDao() {
    if (_trackedCategoryDao != null) {
      return _trackedCategoryDao;
    } else {
      // Double-checked locking: only one DAO is ever created, even when first requests race.
      synchronized(this) {
        if(_trackedCategoryDao == null) {
          _trackedCategoryDao = new TrackedCategoryDao_Impl(this);
        }
        return _trackedCategoryDao;
      }
    }
  }
}
