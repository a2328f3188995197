/*
 * Room data access for the StoreShortcutRemind table, which holds one row per store with a
 * timestamps string, a lastReminded string and an int cancelCount. The constructor builds one
 * insertion adapter and four reusable UPDATE statements bound to the same RoomDatabase. Each write
 * method checks it is not inside a suspending transaction, binds its arguments, and runs the
 * statement inside its own transaction that is committed only if execution returns normally. query
 * is the single read path and maps at most one row back into a StoreShortcutRemind.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecshopping.sql.model.StoreShortcutRemind;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class StoreShortcutRemindDao_Impl implements StoreShortcutRemindDao {
  /**
   * Database shared by the adapter and all prepared statements, and used for transactions and
   * cursor queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, so an insert that conflicts with an existing row
   * overwrites it rather than failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStoreShortcutRemind;

  /**
   * Each SharedSQLiteStatement caches one compiled statement; methods must pair acquire with
   * release so it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfIncrementCancelCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCancelCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamps;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastReminded;

  public StoreShortcutRemindDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoreShortcutRemind = new EntityInsertionAdapter<StoreShortcutRemind>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StoreShortcutRemind` (`storeId`,`timestamps`,`lastReminded`,`cancelCount`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreShortcutRemind value) {
        if (value.storeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.storeId);
        }
        if (value.timestamps == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.timestamps);
        }
        if (value.lastReminded == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastReminded);
        }
        stmt.bindLong(4, value.cancelCount);
      }
    };
    this.__preparedStmtOfIncrementCancelCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQLite, so no read-modify-write is needed in Java and
        // concurrent increments are not lost.
        final String _query = "UPDATE StoreShortcutRemind SET cancelCount = cancelCount + 1 WHERE storeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCancelCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE StoreShortcutRemind SET cancelCount = ? WHERE storeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestamps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE StoreShortcutRemind SET timestamps = ? WHERE storeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastReminded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE StoreShortcutRemind SET lastReminded = ? WHERE storeId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final StoreShortcutRemind remind) {
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single insert so the row is committed only after
    // setTransactionSuccessful; if the insert throws, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfStoreShortcutRemind.insertAndReturnId(remind);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int incrementCancelCount(final String storeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementCancelCount.acquire();
    int _argIndex = 1;
    // A null storeId binds NULL, and since "storeId = NULL" is never true in SQL, the update then
    // matches no rows and returns 0.
    if (storeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storeId);
    }
    __db.beginTransaction();
    try {
      // Result is the number of rows changed: 1 when the store has a row, 0 when it does not, so
      // callers can tell a missing row.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction in the finally block so the cached statement is
      // returned even when the update throws.
      __preparedStmtOfIncrementCancelCount.release(_stmt);
    }
  }

  @Override
  public int updateCancelCount(final String storeId, final int newCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCancelCount.acquire();
    int _argIndex = 1;
    // newCount goes to placeholder 1 and storeId to 2, matching the order of the "?" marks in the
    // SQL.
    _stmt.bindLong(_argIndex, newCount);
    _argIndex = 2;
    if (storeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storeId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCancelCount.release(_stmt);
    }
  }

  @Override
  public int updateTimestamps(final String storeId, final String timestamps) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamps.acquire();
    int _argIndex = 1;
    // timestamps is bound first because SET comes before WHERE in the query text.
    if (timestamps == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timestamps);
    }
    _argIndex = 2;
    if (storeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storeId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestamps.release(_stmt);
    }
  }

  @Override
  public int updateLastReminded(final String storeId, final String timeString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastReminded.acquire();
    int _argIndex = 1;
    // The time string is stored as given; this DAO does not parse or check its format.
    if (timeString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timeString);
    }
    _argIndex = 2;
    if (storeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storeId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastReminded.release(_stmt);
    }
  }

  @Override
  public StoreShortcutRemind query(final String storeId) {
    final String _sql = "SELECT * FROM StoreShortcutRemind WHERE storeId = ?";
    // Acquires a pooled query with one argument slot; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag means the cursor is not wrapped for cancellation, and no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the table schema lacks a mapped column, instead of
      // reading a wrong index.
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
      final int _cursorIndexOfLastReminded = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReminded");
      final int _cursorIndexOfCancelCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelCount");
      final StoreShortcutRemind _result;
      // Only the first row is read; when no row matches, moveToFirst is false and the method
      // returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpStoreId;
        if (_cursor.isNull(_cursorIndexOfStoreId)) {
          _tmpStoreId = null;
        } else {
          _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
        }
        final String _tmpTimestamps;
        if (_cursor.isNull(_cursorIndexOfTimestamps)) {
          _tmpTimestamps = null;
        } else {
          _tmpTimestamps = _cursor.getString(_cursorIndexOfTimestamps);
        }
        final String _tmpLastReminded;
        if (_cursor.isNull(_cursorIndexOfLastReminded)) {
          _tmpLastReminded = null;
        } else {
          _tmpLastReminded = _cursor.getString(_cursorIndexOfLastReminded);
        }
        final int _tmpCancelCount;
        _tmpCancelCount = _cursor.getInt(_cursorIndexOfCancelCount);
        _result = new StoreShortcutRemind(_tmpStoreId,_tmpTimestamps,_tmpLastReminded,_tmpCancelCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released on every path, including when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to a String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
