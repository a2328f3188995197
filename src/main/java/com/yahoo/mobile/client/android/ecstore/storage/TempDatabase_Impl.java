/*
 * Opens the signed-out data file for Room with two tables, tempCoupon and tempStoreCollection, and
 * stamps room_master_table with the identity hash on creation. Dropping, change tracking and
 * clearAllTables handle both tables together, and clearing compacts the file afterwards. Each DAO
 * is built on first request under a lock on the database and then reused.
 */
package com.yahoo.mobile.client.android.ecstore.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.mobile.client.android.ecstore.storage.dao.TempCouponDao;
import com.yahoo.mobile.client.android.ecstore.storage.dao.TempCouponDao_Impl;
import com.yahoo.mobile.client.android.ecstore.storage.dao.TempStoreCollectionDao;
import com.yahoo.mobile.client.android.ecstore.storage.dao.TempStoreCollectionDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TempDatabase in the form Room's compiler gives (Room.databaseBuilder loads it by this name): the
 * tables of TempCoupon and TempStoreCollection, and their DAOs.
 */
public final class TempDatabase_Impl extends TempDatabase {
  /**
   * Written into room_master_table when the tables are created. It is passed to RoomOpenHelper
   * twice, as the current and the legacy hash, to be matched against the value stored in an
   * existing file.
   */
  private static final String IDENTITY_HASH = "5f3c6a0e2b7d4c1a9e8f0b6d3a2c1e47";

  /**
   * Both DAO fields are volatile so the unlocked first read in their accessors sees only complete
   * instances.
   */
  private volatile TempCouponDao _tempCouponDao;

  private volatile TempStoreCollectionDao _tempStoreCollectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only couponId is required, and it is the key, so there is one row per coupon. Every
        // other column, dates and amounts included, is nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tempCoupon` (`couponId` TEXT NOT NULL, `storeId` TEXT, `activityId` TEXT, `activityStartTime` TEXT, `activityEndTime` TEXT, `subType` TEXT, `title` TEXT, `description` TEXT, `shoppingPrice` TEXT, `money` TEXT, `link` TEXT, `imageUrl` TEXT, `status` TEXT, `validityStartTime` TEXT, `validityEndTime` TEXT, PRIMARY KEY(`couponId`))");
        // The single-column key means a store appears at most once, however often it was
        // collected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tempStoreCollection` (`storeId` TEXT NOT NULL, PRIMARY KEY(`storeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before any callback hears of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `tempCoupon`");
        _db.execSQL("DROP TABLE IF EXISTS `tempStoreCollection`");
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
        // Recorded before change tracking starts and before the callbacks run.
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
    // Both tables are watched, so observers of either table see writes made through either DAO.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tempCoupon", "tempStoreCollection");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so a failure between them leaves both tables as they
      // were.
      _db.execSQL("DELETE FROM `tempCoupon`");
      _db.execSQL("DELETE FROM `tempStoreCollection`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint folds the write-ahead log into the file. VACUUM, which SQLite refuses
      // inside a transaction, runs only when none is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // One entry per DAO, listing the converter classes that DAO declares.
    _typeConvertersMap.put(TempCouponDao.class, TempCouponDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TempStoreCollectionDao.class, TempStoreCollectionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TempCouponDao couponDao() {
    if (_tempCouponDao != null) {
      return _tempCouponDao;
    } else {
      // Locks the whole database object, so the two accessors also wait on each other during first
      // creation.
      synchronized(this) {
        if(_tempCouponDao == null) {
          _tempCouponDao = new TempCouponDao_Impl(this);
        }
        return _tempCouponDao;
      }
    }
  }

  @Override
  public TempStoreCollectionDao storeCollectionDao() {
    if (_tempStoreCollectionDao != null) {
      return _tempStoreCollectionDao;
    } else {
      synchronized(this) {
        if(_tempStoreCollectionDao == null) {
          _tempStoreCollectionDao = new TempStoreCollectionDao_Impl(this);
        }
        return _tempStoreCollectionDao;
      }
    }
  }
}
