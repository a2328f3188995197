/*
 * Builds the SQLite store behind BidListingDatabase: createOpenHelper supplies the table
 * definitions and open callbacks, createInvalidationTracker names the one table to watch, and
 * getBidListings hands out a single shared DAO. RoomOpenHelper runs createAllTables when the
 * database is new and onOpen each time it opens. onOpen attaches the invalidation tracker so that
 * writes to BidListings can reach observers. clearAllTables empties the table inside a
 * transaction.
 */
package com.yahoo.mobile.client.android.ecauction.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.mobile.client.android.ecauction.database.dao.BidListingDao;
import com.yahoo.mobile.client.android.ecauction.database.dao.BidListingDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BidListingDatabase in the form Room's compiler gives (Room's builder loads it by this name): the
 * BidListings table of BidListingEntity, its embedded seller, bidders and status flattened into
 * prefixed columns.
 */
public final class BidListingDatabase_Impl extends BidListingDatabase {
  /**
   * Stored in room_master_table by createAllTables and given to RoomOpenHelper as both the current
   * and the legacy hash. RoomOpenHelper compares these with the stored value when it opens an
   * existing database.
   */
  private static final String IDENTITY_HASH = "4f1c2a7d9e3b58c6a0d4e7b2f9c1a635";

  private volatile BidListingDao _bidListingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so SQLite never hands out an id again once it has been used in this
        // database. The seller, bidder and listing-state columns allow null, while the listing's
        // own fields do not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BidListings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `listing_id` TEXT NOT NULL, `title` TEXT NOT NULL, `end_time` INTEGER NOT NULL, `bids` INTEGER NOT NULL, `price` REAL NOT NULL, `img_url` TEXT, `qty` INTEGER NOT NULL, `my_price` REAL NOT NULL, `indexInResponse` INTEGER NOT NULL, `seller_ecid` TEXT, `seller_screen_name` TEXT, `highest_bidder_ecid` TEXT, `highest_bidder_nickname` TEXT, `highest_bidder_rating` INTEGER, `won_bidder_ecid` TEXT, `won_bidder_nickname` TEXT, `won_bidder_rating` INTEGER, `listing_state_code` INTEGER, `listing_state_text` TEXT, `listing_state_dueTs` INTEGER, `listing_state_orderId` TEXT)");
        // A second row with the same id and listing_id pair is rejected by this unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_BidListings_id_listing_id` ON `BidListings` (`id`, `listing_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BidListings`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the tracker are set up on every open, since an in-memory store starts from
        // nothing each time.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Reports the schema as valid without reading _db, so a table that differs from
      // createAllTables is not detected here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // For the in-memory builder in BidListingDatabase.create, configuration.name is null, and a
    // helper built with no name keeps its database in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "BidListings");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread. The DELETE commits only when setTransactionSuccessful is reached,
    // and endTransaction in finally closes the transaction, rolling it back after an exception.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BidListings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BidListingDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * The first caller builds the DAO under the database lock. The volatile field lets later callers
   * return it without locking, so all callers share one instance.
   */
  @Override
  public BidListingDao getBidListings() {
    if (_bidListingDao != null) {
      return _bidListingDao;
    } else {
      synchronized(this) {
        if(_bidListingDao == null) {
          _bidListingDao = new BidListingDao_Impl(this);
        }
        return _bidListingDao;
      }
    }
  }
}
