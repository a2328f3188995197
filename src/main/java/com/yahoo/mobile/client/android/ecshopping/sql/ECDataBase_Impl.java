/*
 * Database implementation behind ECDataBase, holding five tables: ECBrandStore, StartSellRemind,
 * ProductPromotionRemind, RecentBrowsedClusters and StoreShortcutRemind. createOpenHelper builds
 * the helper whose delegate creates the schema at version 15, drops it on destructive migration,
 * checks an existing file's layout table by table on open, and forwards create, open and
 * destructive-migration events to registered callbacks. The invalidation tracker watches the same
 * five tables, so observers of any of them learn of writes. Each DAO accessor builds its DAO
 * lazily, once, bound to this database.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ECDataBase_Impl extends ECDataBase {
  /**
   * Each DAO field is volatile so the unlocked read at the top of its accessor sees a DAO that was
   * fully built under the lock.
   */
  private volatile ECBrandStoreDao _eCBrandStoreDao;

  private volatile RecentBrowsedClusterDao _recentBrowsedClusterDao;

  private volatile StartSellRemindDao _startSellRemindDao;

  private volatile ProductPromotionRemindDao _productPromotionRemindDao;

  private volatile StoreShortcutRemindDao _storeShortcutRemindDao;

  @Override
  public ECBrandStoreDao brandStoreDao() {
    // Once built, the DAO is returned without taking a lock.
    if (_eCBrandStoreDao != null) {
      return _eCBrandStoreDao;
    } else {
      // Locks the database object itself, which all five accessors share, so two threads racing on
      // first use still end up with one DAO.
      synchronized(this) {
        if(_eCBrandStoreDao == null) {
          _eCBrandStoreDao = new ECBrandStoreDao_Impl(this);
        }
        return _eCBrandStoreDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, since the deletes and VACUUM below do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction, so either every table is emptied or, if one
      // fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ECBrandStore`");
      _db.execSQL("DELETE FROM `StartSellRemind`");
      _db.execSQL("DELETE FROM `ProductPromotionRemind`");
      _db.execSQL("DELETE FROM `RecentBrowsedClusters`");
      _db.execSQL("DELETE FROM `StoreShortcutRemind`");
      // Without this mark, endTransaction in the finally block rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves write-ahead log pages into the main file before VACUUM; closing
      // the returned cursor releases it right away.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one, and the file is then not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: none of these tables has shadow tables, and no views depend on them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ECBrandStore","StartSellRemind","ProductPromotionRemind","RecentBrowsedClusters","StoreShortcutRemind");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 15; the two hash strings passed after it are checked
    // against the one stored in room_master_table to tell whether the file on disk matches this
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the sole primary key, so inserting a store with an existing id collides with that
        // row; the four integer flag and category columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ECBrandStore` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `iconUrl` TEXT, `clusterValue` TEXT, `categoryId` INTEGER NOT NULL, `categoryLevel` INTEGER NOT NULL, `isFlagship` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `link` TEXT, `moduleId` TEXT, `moduleDataKey` TEXT, PRIMARY KEY(`id`))");
        // A composite index on categoryId then categoryLevel, so lookups filtering on both
        // columns, or on categoryId alone, can use it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ECBrandStore_categoryId_categoryLevel` ON `ECBrandStore` (`categoryId`, `categoryLevel`)");
        // The key is the pair (id, type), so the same id can be stored once per type;
        // startTimeMillis is TEXT and gets its own index in the next statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StartSellRemind` (`startTimeMillis` TEXT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `optionals` TEXT, PRIMARY KEY(`id`, `type`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StartSellRemind_startTimeMillis` ON `StartSellRemind` (`startTimeMillis`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductPromotionRemind` (`productDetailId` TEXT NOT NULL, `beenPromoted` INTEGER NOT NULL, PRIMARY KEY(`productDetailId`))");
        // Rows are keyed by link rather than by the integer id column, so two clusters with the
        // same link collide even if their ids differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentBrowsedClusters` (`image` TEXT NOT NULL, `link` TEXT NOT NULL, `name` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `cmsModuleId` TEXT, `cmsDataKey` TEXT, `id` INTEGER NOT NULL, `custLevel` INTEGER NOT NULL, `clusterType` INTEGER NOT NULL, `catId` TEXT, PRIMARY KEY(`link`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoreShortcutRemind` (`storeId` TEXT NOT NULL, `timestamps` TEXT NOT NULL, `lastReminded` TEXT, `cancelCount` INTEGER NOT NULL, PRIMARY KEY(`storeId`))");
        // room_master_table holds a single row, id 42, whose identity_hash is read on later opens
        // to check the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9929474e300b02140c9f5a745f3d9f7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called on a destructive migration; it drops every table, and registered callbacks are
        // told after the drops.
        _db.execSQL("DROP TABLE IF EXISTS `ECBrandStore`");
        _db.execSQL("DROP TABLE IF EXISTS `StartSellRemind`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductPromotionRemind`");
        _db.execSQL("DROP TABLE IF EXISTS `RecentBrowsedClusters`");
        _db.execSQL("DROP TABLE IF EXISTS `StoreShortcutRemind`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Only notifies callbacks; the tables themselves are made in createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is set up, since the tracker works through this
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
        // Sync triggers for full-text tables are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table an expected TableInfo is built and compared with what TableInfo.read
        // finds in the file; the first mismatch ends the check with a failure whose message shows
        // both. Column arguments are name, type, NOT NULL flag, position in the primary key (0
        // when not part of it), and default value.
        final HashMap<String, TableInfo.Column> _columnsECBrandStore = new HashMap<String, TableInfo.Column>(12);
        _columnsECBrandStore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("clusterValue", new TableInfo.Column("clusterValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("categoryLevel", new TableInfo.Column("categoryLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("isFlagship", new TableInfo.Column("isFlagship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("moduleId", new TableInfo.Column("moduleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsECBrandStore.put("moduleDataKey", new TableInfo.Column("moduleDataKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysECBrandStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesECBrandStore = new HashSet<TableInfo.Index>(1);
        _indicesECBrandStore.add(new TableInfo.Index("index_ECBrandStore_categoryId_categoryLevel", false, Arrays.asList("categoryId","categoryLevel")));
        final TableInfo _infoECBrandStore = new TableInfo("ECBrandStore", _columnsECBrandStore, _foreignKeysECBrandStore, _indicesECBrandStore);
        final TableInfo _existingECBrandStore = TableInfo.read(_db, "ECBrandStore");
        // Equality covers the columns, foreign keys and indices, so a missing index alone fails
        // validation.
        if (! _infoECBrandStore.equals(_existingECBrandStore)) {
          return new RoomOpenHelper.ValidationResult(false, "ECBrandStore(com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore).\n"
                  + " Expected:\n" + _infoECBrandStore + "\n"
                  + " Found:\n" + _existingECBrandStore);
        }
        // id has key position 1 and type position 2, matching PRIMARY KEY(`id`, `type`) in the
        // create statement; the other two columns have 0.
        final HashMap<String, TableInfo.Column> _columnsStartSellRemind = new HashMap<String, TableInfo.Column>(4);
        _columnsStartSellRemind.put("startTimeMillis", new TableInfo.Column("startTimeMillis", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartSellRemind.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartSellRemind.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartSellRemind.put("optionals", new TableInfo.Column("optionals", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartSellRemind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartSellRemind = new HashSet<TableInfo.Index>(1);
        _indicesStartSellRemind.add(new TableInfo.Index("index_StartSellRemind_startTimeMillis", false, Arrays.asList("startTimeMillis")));
        final TableInfo _infoStartSellRemind = new TableInfo("StartSellRemind", _columnsStartSellRemind, _foreignKeysStartSellRemind, _indicesStartSellRemind);
        final TableInfo _existingStartSellRemind = TableInfo.read(_db, "StartSellRemind");
        if (! _infoStartSellRemind.equals(_existingStartSellRemind)) {
          return new RoomOpenHelper.ValidationResult(false, "StartSellRemind(com.yahoo.mobile.client.android.ecshopping.sql.model.StartSellRemind).\n"
                  + " Expected:\n" + _infoStartSellRemind + "\n"
                  + " Found:\n" + _existingStartSellRemind);
        }
        // productDetailId, key position 1, is the only key column.
        final HashMap<String, TableInfo.Column> _columnsProductPromotionRemind = new HashMap<String, TableInfo.Column>(2);
        _columnsProductPromotionRemind.put("productDetailId", new TableInfo.Column("productDetailId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductPromotionRemind.put("beenPromoted", new TableInfo.Column("beenPromoted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductPromotionRemind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductPromotionRemind = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductPromotionRemind = new TableInfo("ProductPromotionRemind", _columnsProductPromotionRemind, _foreignKeysProductPromotionRemind, _indicesProductPromotionRemind);
        final TableInfo _existingProductPromotionRemind = TableInfo.read(_db, "ProductPromotionRemind");
        if (! _infoProductPromotionRemind.equals(_existingProductPromotionRemind)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductPromotionRemind(com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder.Remind).\n"
                  + " Expected:\n" + _infoProductPromotionRemind + "\n"
                  + " Found:\n" + _existingProductPromotionRemind);
        }
        // Only link carries key position 1; id is NOT NULL but has 0, since it is not part of the
        // key.
        final HashMap<String, TableInfo.Column> _columnsRecentBrowsedClusters = new HashMap<String, TableInfo.Column>(10);
        _columnsRecentBrowsedClusters.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("link", new TableInfo.Column("link", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("cmsModuleId", new TableInfo.Column("cmsModuleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("cmsDataKey", new TableInfo.Column("cmsDataKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("custLevel", new TableInfo.Column("custLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("clusterType", new TableInfo.Column("clusterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentBrowsedClusters.put("catId", new TableInfo.Column("catId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentBrowsedClusters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentBrowsedClusters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentBrowsedClusters = new TableInfo("RecentBrowsedClusters", _columnsRecentBrowsedClusters, _foreignKeysRecentBrowsedClusters, _indicesRecentBrowsedClusters);
        final TableInfo _existingRecentBrowsedClusters = TableInfo.read(_db, "RecentBrowsedClusters");
        if (! _infoRecentBrowsedClusters.equals(_existingRecentBrowsedClusters)) {
          return new RoomOpenHelper.ValidationResult(false, "RecentBrowsedClusters(com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster).\n"
                  + " Expected:\n" + _infoRecentBrowsedClusters + "\n"
                  + " Found:\n" + _existingRecentBrowsedClusters);
        }
        // storeId, key position 1, is the only key column; lastReminded is the sole nullable
        // column here.
        final HashMap<String, TableInfo.Column> _columnsStoreShortcutRemind = new HashMap<String, TableInfo.Column>(4);
        _columnsStoreShortcutRemind.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreShortcutRemind.put("timestamps", new TableInfo.Column("timestamps", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreShortcutRemind.put("lastReminded", new TableInfo.Column("lastReminded", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoreShortcutRemind.put("cancelCount", new TableInfo.Column("cancelCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoreShortcutRemind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoreShortcutRemind = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoreShortcutRemind = new TableInfo("StoreShortcutRemind", _columnsStoreShortcutRemind, _foreignKeysStoreShortcutRemind, _indicesStoreShortcutRemind);
        final TableInfo _existingStoreShortcutRemind = TableInfo.read(_db, "StoreShortcutRemind");
        if (! _infoStoreShortcutRemind.equals(_existingStoreShortcutRemind)) {
          return new RoomOpenHelper.ValidationResult(false, "StoreShortcutRemind(com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind).\n"
                  + " Expected:\n" + _infoStoreShortcutRemind + "\n"
                  + " Found:\n" + _existingStoreShortcutRemind);
        }
        // All five tables matched, so the open goes ahead without a migration error.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "e9929474e300b02140c9f5a745f3d9f7", "15ec94f8c85f9ff65bb27a6e671f310e");
    // The helper configuration takes the database name and context from Room's configuration and
    // wires in the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite backend comes from the factory in Room's configuration, not from this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs, read from that
    // implementation's own list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ECBrandStoreDao.class, ECBrandStoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentBrowsedClusterDao.class, RecentBrowsedClusterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StartSellRemindDao.class, StartSellRemindDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductPromotionRemindDao.class, ProductPromotionRemindDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StoreShortcutRemindDao.class, StoreShortcutRemindDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ProductPromotionRemindDao productPromotionRemindDao() {
    // Same lazy, once-only creation as brandStoreDao, under the same lock on this database.
    if (_productPromotionRemindDao != null) {
      return _productPromotionRemindDao;
    } else {
      synchronized(this) {
        if(_productPromotionRemindDao == null) {
          _productPromotionRemindDao = new ProductPromotionRemindDao_Impl(this);
        }
        return _productPromotionRemindDao;
      }
    }
  }

  @Override
  public RecentBrowsedClusterDao recentBrowsedClusterDao() {
    // Same lazy, once-only creation, under the lock on this database.
    if (_recentBrowsedClusterDao != null) {
      return _recentBrowsedClusterDao;
    } else {
      synchronized(this) {
        if(_recentBrowsedClusterDao == null) {
          _recentBrowsedClusterDao = new RecentBrowsedClusterDao_Impl(this);
        }
        return _recentBrowsedClusterDao;
      }
    }
  }

  @Override
  public StartSellRemindDao startSellRemindDao() {
    // Same lazy, once-only creation, under the lock on this database.
    if (_startSellRemindDao != null) {
      return _startSellRemindDao;
    } else {
      synchronized(this) {
        if(_startSellRemindDao == null) {
          _startSellRemindDao = new StartSellRemindDao_Impl(this);
        }
        return _startSellRemindDao;
      }
    }
  }

  @Override
  public StoreShortcutRemindDao storeShortcutRemindDao() {
    // Same lazy, once-only creation, under the lock on this database.
    if (_storeShortcutRemindDao != null) {
      return _storeShortcutRemindDao;
    } else {
      synchronized(this) {
        if(_storeShortcutRemindDao == null) {
          _storeShortcutRemindDao = new StoreShortcutRemindDao_Impl(this);
        }
        return _storeShortcutRemindDao;
      }
    }
  }
}
