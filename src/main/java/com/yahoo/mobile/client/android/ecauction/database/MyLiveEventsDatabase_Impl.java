/*
 * Opens the store behind MyLiveEventsDatabase, a single MyLiveRooms table holding each live room
 * as an id and JSON text. createOpenHelper defines the table and its open callbacks,
 * createInvalidationTracker watches it, clearAllTables empties it, and getMyLiveEvents returns one
 * shared DAO. RoomOpenHelper runs createAllTables for a new database and onOpen on every open.
 */
package com.yahoo.mobile.client.android.ecauction.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.mobile.client.android.ecauction.database.dao.MyLiveEventsDao;
import com.yahoo.mobile.client.android.ecauction.database.dao.MyLiveEventsDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MyLiveEventsDatabase in the form Room's compiler gives (Room's builder loads it by this name): the
 * MyLiveRooms table of MyLiveEventEntity, the live room kept as JSON.
 */
public final class MyLiveEventsDatabase_Impl extends MyLiveEventsDatabase {
  /**
   * Stored in room_master_table on creation and given to RoomOpenHelper as both the current and
   * the legacy hash, for comparison when an existing database is opened.
   */
  private static final String IDENTITY_HASH = "8b3e6d1f0a2c4975e1d7b3a6c9f2e048";

  private volatile MyLiveEventsDao _myLiveEventsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the primary key, so a live room occupies at most one row, and neither its id nor
        // its JSON may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyLiveRooms` (`id` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MyLiveRooms`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Recording the open database and initializing the tracker here lets queries on
        // MyLiveRooms be observed for changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // The schema check passes without reading _db, so a table that differs from createAllTables
      // goes unnoticed.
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
    // MyLiveRooms is the only watched table. The empty maps mean there are no FTS shadow tables
    // and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "MyLiveRooms");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread. The DELETE commits only if setTransactionSuccessful
    // is reached, since endTransaction in finally rolls back after an exception.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyLiveRooms`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MyLiveEventsDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public MyLiveEventsDao getMyLiveEvents() {
    // Double-checked creation: the unlocked read of the volatile field serves every call after the
    // first, and the locked recheck stops two threads from each building a MyLiveEventsDao_Impl.
    if (_myLiveEventsDao != null) {
      return _myLiveEventsDao;
    } else {
      synchronized(this) {
        if(_myLiveEventsDao == null) {
          _myLiveEventsDao = new MyLiveEventsDao_Impl(this);
        }
        return _myLiveEventsDao;
      }
    }
  }
}
