/*
 * Opens the draft review file for Room. The open helper's delegate creates the draftProductReview
 * table and stamps room_master_table with the identity hash. onOpen records the database and
 * starts change tracking before any registered callbacks run. clearAllTables empties the table in
 * a transaction before compacting the file. The DAO is built on first request and then shared by
 * every caller.
 */
package com.yahoo.mobile.client.android.ecstore.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.mobile.client.android.ecstore.storage.dao.DraftProductReviewDao;
import com.yahoo.mobile.client.android.ecstore.storage.dao.DraftProductReviewDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DraftReviewDatabase in the form Room's compiler gives (Room.databaseBuilder loads it by this
 * name): the draftProductReview table and its DAO.
 */
public final class DraftReviewDatabase_Impl extends DraftReviewDatabase {
  /**
   * Stored in room_master_table on creation and given to RoomOpenHelper as both the current and
   * the legacy hash, which it compares with the stored value when an existing file opens.
   */
  private static final String IDENTITY_HASH = "9b1e4d2c7a6f3e5d8c0b2a4f6e1d3c5b";

  /**
   * volatile so the unlocked first check in draftProductReviewDao never sees a half-built DAO.
   */
  private volatile DraftProductReviewDao _draftProductReviewDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version that RoomOpenHelper matches against the file's own version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key pairs guid with productId, so each pair holds at most one draft row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draftProductReview` (`guid` TEXT NOT NULL, `productId` TEXT NOT NULL, `description` TEXT NOT NULL, `reviewPoint` REAL NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`guid`, `productId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `draftProductReview`");
        // Registered database callbacks learn that the data was dropped.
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
        // Set before tracking starts and before the callbacks run, so both work on the open
        // database.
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
    // Only draftProductReview is watched; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "draftProductReview");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `draftProductReview`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after the transaction ends because SQLite cannot VACUUM inside one. The
      // inTransaction check skips VACUUM while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes the DAO declares, for Room to check against those given to the
    // builder.
    _typeConvertersMap.put(DraftProductReviewDao.class, DraftProductReviewDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DraftProductReviewDao draftProductReviewDao() {
    if (_draftProductReviewDao != null) {
      return _draftProductReviewDao;
    } else {
      // Double-checked locking: concurrent first callers wait here, and only one DAO instance is
      // created.
      synchronized(this) {
        if(_draftProductReviewDao == null) {
          _draftProductReviewDao = new DraftProductReviewDao_Impl(this);
        }
        return _draftProductReviewDao;
      }
    }
  }
}
