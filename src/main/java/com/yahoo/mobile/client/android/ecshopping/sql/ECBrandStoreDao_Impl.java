/*
 * Implements ECBrandStoreDao on a RoomDatabase, mapping ECBrandStore fields to the twelve columns
 * of the ECBrandStore table and back. Writes go through two adapters and a shared statement built
 * once in the constructor. Each write runs in its own transaction, committed only if
 * setTransactionSuccessful is reached before endTransaction. Reads acquire a RoomSQLiteQuery, bind
 * arguments, run it through DBUtil.query and copy cursor rows into new ECBrandStore objects,
 * closing the cursor and releasing the query in finally. Booleans are stored as 1 or 0, and
 * nullable strings map to SQL NULL.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ECBrandStoreDao_Impl implements ECBrandStoreDao {
  // Database that each statement runs against; it also supplies the transaction calls.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for one entity; both insert methods reuse it.
  private final EntityInsertionAdapter<ECBrandStore> __insertionAdapterOfECBrandStore;

  // Deletes by primary key id only; the other fields of a passed entity are not consulted.
  private final EntityDeletionOrUpdateAdapter<ECBrandStore> __deletionAdapterOfECBrandStore;

  // One reusable DELETE statement for clear(); it must be acquired before use and released
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // All three helpers are created here once, so later calls reuse them instead of rebuilding the
  // SQL.
  public ECBrandStoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfECBrandStore = new EntityInsertionAdapter<ECBrandStore>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices used in bind: 1 is id, 6 and 7 are
        // the category id and level, 8 and 9 the flags, 12 is moduleDataKey.
        return "INSERT OR REPLACE INTO `ECBrandStore` (`id`,`title`,`description`,`iconUrl`,`clusterValue`,`categoryId`,`categoryLevel`,`isFlagship`,`enabled`,`link`,`moduleId`,`moduleDataKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ECBrandStore value) {
        // id is bound for every insert, so REPLACE overwrites any existing row with the same id;
        // for example, inserting a store with id 7 twice leaves one row.
        stmt.bindLong(1, value.id);
        // A null field becomes SQL NULL, and the read methods turn NULL back into null.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.iconUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.iconUrl);
        }
        if (value.clusterValue == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.clusterValue);
        }
        stmt.bindLong(6, value.categoryId);
        stmt.bindLong(7, value.categoryLevel);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; queryAllFlagshipStore
        // filters on isFlagship = 1 and enabled = 1 and depends on this encoding.
        _tmp = value.isFlagship ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.enabled ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.link == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.link);
        }
        if (value.moduleId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.moduleId);
        }
        if (value.moduleDataKey == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.moduleDataKey);
        }
      }
    };
    this.__deletionAdapterOfECBrandStore = new EntityDeletionOrUpdateAdapter<ECBrandStore>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means a stale copy of an entity still removes the current row with
        // that id.
        return "DELETE FROM `ECBrandStore` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ECBrandStore value) {
        // Only the key is bound, so the one placeholder in the DELETE is the entity's id.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: running it removes all rows in the table.
        final String _query = "DELETE FROM ECBrandStore";
        return _query;
      }
    };
  }

  // No type converters are needed here, since each field maps to an integer or text column, so the
  // list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertBrandStore(final ECBrandStore brandStore) {
    // Room's guard against calling this blocking method inside a suspending transaction; each
    // method here calls it before running any statement.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; with REPLACE, a conflicting row is deleted first,
      // so the id refers to the new row.
      long _result = __insertionAdapterOfECBrandStore.insertAndReturnId(brandStore);
      // If the insert throws, this is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertBrandStores(final List<ECBrandStore> brandStores) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any row commits none of them; the returned
      // ids follow the list order, so three stores give three ids.
      long[] _result = __insertionAdapterOfECBrandStore.insertAndReturnIdsArray(brandStores);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBrandStores(final ECBrandStore... brandStores) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete for each entity and sums the rows affected; an entity whose
      // id is not in the table adds 0, so passing 3 stores of which 1 is missing returns 2.
      _total +=__deletionAdapterOfECBrandStore.handleMultiple(brandStores);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is handed back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; clear() returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM ECBrandStore";
    // The 0 is the number of bound arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for the cursor without a copy and with no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row; the fallback of 0 covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Runs even if reading throws; release returns the RoomSQLiteQuery to Room's pool, so
      // _statement must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ECBrandStore> queryAllFlagshipStore() {
    final String _sql = "SELECT * FROM ECBrandStore WHERE isFlagship = 1 AND enabled = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if its column is absent, so a schema without one of these twelve
      // columns fails here instead of filling in defaults.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfClusterValue = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterValue");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryLevel");
      final int _cursorIndexOfIsFlagship = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagship");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfModuleDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDataKey");
      // Sized to the row count; no matching rows yields an empty list, not null.
      final List<ECBrandStore> _result = new ArrayList<ECBrandStore>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once in query order.
      while(_cursor.moveToNext()) {
        final ECBrandStore _item;
        _item = new ECBrandStore();
        // Read as an int to fit the entity's field, while the insert methods return row ids as
        // long.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // A NULL text column stays null in the entity rather than being turned into an empty
        // string.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfClusterValue)) {
          _item.clusterValue = null;
        } else {
          _item.clusterValue = _cursor.getString(_cursorIndexOfClusterValue);
        }
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.categoryLevel = _cursor.getInt(_cursorIndexOfCategoryLevel);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFlagship);
        // Any non-zero value reads as true, so 1 and 2 both give true and only 0 gives false.
        _item.isFlagship = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
        // This query only returns rows with enabled = 1, so enabled is true for each item in this
        // list.
        _item.enabled = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _item.link = null;
        } else {
          _item.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _item.moduleId = null;
        } else {
          _item.moduleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        if (_cursor.isNull(_cursorIndexOfModuleDataKey)) {
          _item.moduleDataKey = null;
        } else {
          _item.moduleDataKey = _cursor.getString(_cursorIndexOfModuleDataKey);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ECBrandStore queryBrandStore(final int catId, final int catLevel) {
    final String _sql = "SELECT * FROM ECBrandStore WHERE categoryId = ? AND categoryLevel = ?";
    // The 2 reserves two argument slots, matching the two placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments are 1-based: catId fills the first placeholder and catLevel the second.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, catLevel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfClusterValue = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterValue");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryLevel");
      final int _cursorIndexOfIsFlagship = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagship");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfModuleDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDataKey");
      final ECBrandStore _result;
      // Only the first row is read; with no ORDER BY, which of several matching rows that is not
      // fixed.
      if(_cursor.moveToFirst()) {
        _result = new ECBrandStore();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _result.iconUrl = null;
        } else {
          _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfClusterValue)) {
          _result.clusterValue = null;
        } else {
          _result.clusterValue = _cursor.getString(_cursorIndexOfClusterValue);
        }
        _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _result.categoryLevel = _cursor.getInt(_cursorIndexOfCategoryLevel);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFlagship);
        // Same decoding as the list query: non-zero means true.
        _result.isFlagship = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
        _result.enabled = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _result.link = null;
        } else {
          _result.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _result.moduleId = null;
        } else {
          _result.moduleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        if (_cursor.isNull(_cursorIndexOfModuleDataKey)) {
          _result.moduleDataKey = null;
        } else {
          _result.moduleDataKey = _cursor.getString(_cursorIndexOfModuleDataKey);
        }
      } else {
        // No match gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and not-found paths and when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ECBrandStore queryBrandStore(final int id) {
    final String _sql = "SELECT * FROM ECBrandStore WHERE id = ?";
    // One argument slot for the single id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound as a long into the only placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfClusterValue = CursorUtil.getColumnIndexOrThrow(_cursor, "clusterValue");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryLevel");
      final int _cursorIndexOfIsFlagship = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagship");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfModuleDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleDataKey");
      final ECBrandStore _result;
      // At most one row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ECBrandStore();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _result.iconUrl = null;
        } else {
          _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfClusterValue)) {
          _result.clusterValue = null;
        } else {
          _result.clusterValue = _cursor.getString(_cursorIndexOfClusterValue);
        }
        _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _result.categoryLevel = _cursor.getInt(_cursorIndexOfCategoryLevel);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFlagship);
        _result.isFlagship = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
        _result.enabled = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _result.link = null;
        } else {
          _result.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _result.moduleId = null;
        } else {
          _result.moduleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        if (_cursor.isNull(_cursorIndexOfModuleDataKey)) {
          _result.moduleDataKey = null;
        } else {
          _result.moduleDataKey = _cursor.getString(_cursorIndexOfModuleDataKey);
        }
      } else {
        // An id with no row returns null.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
