/*
 * Opens and describes the SQLite file behind ECDatabase: three tables (chat drafts, flash-sale
 * reminders and liked items), each with a DAO handed out lazily as one shared instance. Unlike the
 * other databases in this package, its open callbacks forward creation, opening and destructive
 * migration to the callbacks registered on the database. Its clearAllTables also checkpoints and
 * compacts the file. The delegate carries ECDatabase.DATABASE_VERSION, which RoomOpenHelper
 * compares with the file's version to decide whether migrations run.
 */
package com.yahoo.mobile.client.android.ecauction.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.mobile.client.android.ecauction.database.dao.ChatDraftMessageDao;
import com.yahoo.mobile.client.android.ecauction.database.dao.ChatDraftMessageDao_Impl;
import com.yahoo.mobile.client.android.ecauction.database.dao.FlashSellProductReminderDao;
import com.yahoo.mobile.client.android.ecauction.database.dao.FlashSellProductReminderDao_Impl;
import com.yahoo.mobile.client.android.ecauction.database.dao.SomeoneLikesYourItemDao;
import com.yahoo.mobile.client.android.ecauction.database.dao.SomeoneLikesYourItemDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ECDatabase in the form Room's compiler gives (Room.databaseBuilder loads it by this name): the
 * tables of its three entities at version 3, as its migrations leave them, and their DAOs.
 */
public final class ECDatabase_Impl extends ECDatabase {
  /**
   * Written to room_master_table on creation and passed as both the current and the legacy hash.
   * Opening a file whose stored hash matches neither fails inside RoomOpenHelper.
   */
  private static final String IDENTITY_HASH = "9d2b7c4e1a6f3058b8e2c7d1f4a9e036";

  private volatile ChatDraftMessageDao _chatDraftMessageDao;

  private volatile FlashSellProductReminderDao _flashSellProductReminderDao;

  private volatile SomeoneLikesYourItemDao _someoneLikesYourItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(ECDatabase.DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // chat_id is the primary key, so each chat holds at most one draft row. message may be
        // null, while created_time may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatDraftMessage` (`chat_id` TEXT NOT NULL, `message` TEXT, `created_time` INTEGER NOT NULL, PRIMARY KEY(`chat_id`))");
        // Keyed by merchantId, giving at most one reminder row per merchantId. The index created
        // next is not unique, so several reminders may share a start time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FlashSaleProductReminder` (`merchantId` TEXT NOT NULL, `title` TEXT NOT NULL, `startTimeInEpochSeconds` TEXT NOT NULL, PRIMARY KEY(`merchantId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FlashSaleProductReminder_startTimeInEpochSeconds` ON `FlashSaleProductReminder` (`startTimeInEpochSeconds`)");
        // Keyed by listingId, so each listing has at most one row here, and every row needs a
        // description and a modified_at value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SomeoneLikesYourItem` (`listingId` TEXT NOT NULL, `description` TEXT NOT NULL, `modified_at` INTEGER NOT NULL, PRIMARY KEY(`listingId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      // Drops the three tables, then calls onDestructiveMigration on each registered callback in
      // list order with the emptied database.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ChatDraftMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `FlashSaleProductReminder`");
        _db.execSQL("DROP TABLE IF EXISTS `SomeoneLikesYourItem`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this only for a newly created file, after createAllTables, so
      // registered onCreate callbacks see the tables already present.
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
        // mDatabase and the invalidation tracker are set before the callbacks run, so a registered
        // onOpen callback works against a database whose tracker is already set up.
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
        // Removes any FTS content-sync triggers before migrations run. The schema in
        // createAllTables defines no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Validation returns true without reading _db, so a migrated table that no longer matches
      // createAllTables is not caught here.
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
    // The tracker watches all three tables. The maps are empty because the schema has no FTS
    // shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatDraftMessage", "FlashSaleProductReminder", "SomeoneLikesYourItem");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. The three deletes commit together or, after an exception, roll
    // back together.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatDraftMessage`");
      _db.execSQL("DELETE FROM `FlashSaleProductReminder`");
      _db.execSQL("DELETE FROM `SomeoneLikesYourItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes logged pages back into the
      // main file. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, endTransaction leaves that transaction open and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports its own converter list, which Room checks against the converters supplied
    // when the database was built.
    _typeConvertersMap.put(ChatDraftMessageDao.class, ChatDraftMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FlashSellProductReminderDao.class, FlashSellProductReminderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SomeoneLikesYourItemDao.class, SomeoneLikesYourItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * The first caller creates the DAO under the database lock, and the volatile field lets later
   * callers skip the lock. The same rule holds for the two getters below, each with its own field.
   */
  @Override
  public ChatDraftMessageDao getChatMessageDao() {
    if (_chatDraftMessageDao != null) {
      return _chatDraftMessageDao;
    } else {
      synchronized(this) {
        if(_chatDraftMessageDao == null) {
          _chatDraftMessageDao = new ChatDraftMessageDao_Impl(this);
        }
        return _chatDraftMessageDao;
      }
    }
  }

  @Override
  public FlashSellProductReminderDao getFlashSellProductReminderDao() {
    if (_flashSellProductReminderDao != null) {
      return _flashSellProductReminderDao;
    } else {
      synchronized(this) {
        if(_flashSellProductReminderDao == null) {
          _flashSellProductReminderDao = new FlashSellProductReminderDao_Impl(this);
        }
        return _flashSellProductReminderDao;
      }
    }
  }

  @Override
  public SomeoneLikesYourItemDao getSomeoneLikesYourItemDao() {
    if (_someoneLikesYourItemDao != null) {
      return _someoneLikesYourItemDao;
    } else {
      synchronized(this) {
        if(_someoneLikesYourItemDao == null) {
          _someoneLikesYourItemDao = new SomeoneLikesYourItemDao_Impl(this);
        }
        return _someoneLikesYourItemDao;
      }
    }
  }
}
