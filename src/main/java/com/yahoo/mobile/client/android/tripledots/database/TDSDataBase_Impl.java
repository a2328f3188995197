/*
 * Builds the SQLite open helper for TDSDataBase and hands out its two DAOs. createOpenHelper wires
 * a RoomOpenHelper delegate that creates, drops, opens and migrates the WebPageMeta and
 * SearchHistory tables, passing each event on to the callbacks registered on the database.
 * createInvalidationTracker names the same two tables, so observers hear of writes to them. Each
 * DAO is made once per database instance, on first use, and works through this database's open
 * helper and transactions. clearAllTables empties both tables in one transaction and then compacts
 * the file.
 */
package com.yahoo.mobile.client.android.tripledots.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.mobile.client.android.tripledots.database.dao.SearchHistoryDao;
import com.yahoo.mobile.client.android.tripledots.database.dao.SearchHistoryDao_Impl;
import com.yahoo.mobile.client.android.tripledots.database.dao.WebPageMetaDao;
import com.yahoo.mobile.client.android.tripledots.database.dao.WebPageMetaDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TDSDataBase in the form Room's compiler gives (Room.databaseBuilder loads it by this name): the
 * tables of WebPageMetaEntity and SearchHistoryEntity, and their DAOs.
 */
public final class TDSDataBase_Impl extends TDSDataBase {
  /**
   * Written into room_master_table when the tables are created and passed to RoomOpenHelper, which
   * compares it with the stored value when it opens an existing file.
   */
  private static final String IDENTITY_HASH = "8d1f4b2c6a3e5d7f9b0c2e4a6d8f1b3c";

  /**
   * Volatile so that the unlocked null check in webPageMetaDao sees a DAO that another thread has
   * fully built.
   */
  private volatile WebPageMetaDao _webPageMetaDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the version given to this delegate with the file's version to choose
    // between creating the tables and migrating them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run on a file that already has the table; WebPageMetaDao_Impl
        // binds its insert in this same column order, so a change to the columns must change both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebPageMeta` (`id` INTEGER, `url` TEXT, `title` TEXT, `description` TEXT, `imageUrl` TEXT, `host` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `keyword` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this id, so running it again overwrites the
        // stored hash rather than adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration: the old tables go first, and createAllTables then
        // builds them again.
        _db.execSQL("DROP TABLE IF EXISTS `WebPageMeta`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when a new file is created, after createAllTables has made the tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is set and the invalidation tracker started before the callbacks run, so a
        // callback already finds both ready.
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
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so only the two named tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WebPageMeta", "SearchHistory");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction: either both tables are emptied or, when a delete throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WebPageMeta`");
      _db.execSQL("DELETE FROM `SearchHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so it runs even after a failed delete; the FULL checkpoint moves the
      // write-ahead log into the main file before VACUUM rewrites it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when the caller still
      // holds an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO uses type converters, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WebPageMetaDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SearchHistoryDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public WebPageMetaDao webPageMetaDao() {
    // Double-checked locking: once the DAO exists the lock is skipped, and the second check inside
    // the lock stops two threads from each building one.
    if (_webPageMetaDao != null) {
      return _webPageMetaDao;
    } else {
      synchronized(this) {
        if(_webPageMetaDao == null) {
          _webPageMetaDao = new WebPageMetaDao_Impl(this);
        }
        return _webPageMetaDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    // Same once-per-database, lazy creation as webPageMetaDao.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }
}
