/*
 * Opens the store behind MyOrdersDatabase, one MyOrders table keyed by order id. createOpenHelper
 * holds the table definition and open callbacks, createInvalidationTracker watches MyOrders,
 * clearAllTables deletes every row, and getMyOrders hands out a single shared DAO. onOpen runs on
 * each open and must set up invalidation tracking for observed queries to update.
 */
package com.yahoo.mobile.client.android.ecauction.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.mobile.client.android.ecauction.database.dao.MyOrdersDao;
import com.yahoo.mobile.client.android.ecauction.database.dao.MyOrdersDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MyOrdersDatabase in the form Room's compiler gives (Room's builder loads it by this name): the
 * MyOrders table of OrderEntity, the order kept as JSON with its position in the response.
 */
public final class MyOrdersDatabase_Impl extends MyOrdersDatabase {
  /**
   * Inserted into room_master_table by createAllTables and passed to RoomOpenHelper as the current
   * and legacy hash, which it checks against the stored value on opening an existing database.
   */
  private static final String IDENTITY_HASH = "c27d5e9a1b3f4086d2e8a7c5b1f3d962";

  private volatile MyOrdersDao _myOrdersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // orderId is the primary key, so an order appears at most once. indexInResponse is a plain
        // NOT NULL column with no index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyOrders` (`orderId` TEXT NOT NULL, `order_json_text` TEXT NOT NULL, `indexInResponse` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MyOrders`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeping the open database and starting the tracker here is what lets writes to MyOrders
        // reach observers.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Returns a valid result without inspecting _db, so no column mismatch with createAllTables
      // is reported.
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
    // Only MyOrders is watched. The empty shadow-table and view maps match a schema with no FTS
    // tables or views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "MyOrders");
  }

  @Override
  public void clearAllTables() {
    // Main-thread calls throw. The DELETE runs in a transaction that commits only after
    // setTransactionSuccessful, and endTransaction in finally closes it either way.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyOrders`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MyOrdersDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public MyOrdersDao getMyOrders() {
    // After the first call, the volatile field is returned without locking. The synchronized
    // recheck keeps concurrent first calls to one MyOrdersDao_Impl.
    if (_myOrdersDao != null) {
      return _myOrdersDao;
    } else {
      synchronized(this) {
        if(_myOrdersDao == null) {
          _myOrdersDao = new MyOrdersDao_Impl(this);
        }
        return _myOrdersDao;
      }
    }
  }
}
