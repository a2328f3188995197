/*
 * Stores and reads StartSellRemind rows in a SQLite table through the Room library. Writes replace
 * a row on insert or delete by id and type. Reads look up one row by id and type, list rows by
 * start time and type, or count rows. Each write runs in its own transaction, committed only after
 * the adapter call returns. Each read takes a pooled query, binds its arguments, builds objects
 * from the cursor, then closes the cursor and releases the query in a finally block.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecshopping.sql.model.StartSellRemind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StartSellRemindDao_Impl implements StartSellRemindDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that clashes with an existing key or unique constraint
   * overwrites the old row instead of failing.
   */
  private final EntityInsertionAdapter<StartSellRemind> __insertionAdapterOfStartSellRemind;

  /**
   * Matches on id and type together, so a row with the same id under another type is kept.
   */
  private final EntityDeletionOrUpdateAdapter<StartSellRemind> __deletionAdapterOfStartSellRemind;

  public StartSellRemindDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStartSellRemind = new EntityInsertionAdapter<StartSellRemind>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StartSellRemind` (`startTimeMillis`,`id`,`type`,`optionals`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartSellRemind value) {
        // Bind positions 1 to 4 must follow the column order in the INSERT text; null strings go
        // through bindNull because bindString is not given null here.
        if (value.startTimeMillis == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.startTimeMillis);
        }
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
        // type is a primitive int, so it is always bound as a number and can never be stored as
        // NULL by this adapter.
        stmt.bindLong(3, value.type);
        if (value.optionals == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.optionals);
        }
      }
    };
    this.__deletionAdapterOfStartSellRemind = new EntityDeletionOrUpdateAdapter<StartSellRemind>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StartSellRemind` WHERE `id` = ? AND `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartSellRemind value) {
        // A null id binds NULL, and "id = NULL" is never true in SQL, so such a delete removes no
        // rows.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.type);
      }
    };
  }

  /**
   * The entity needs no type converters, so the list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final StartSellRemind value) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row.
      final long _result = __insertionAdapterOfStartSellRemind.insertAndReturnId(value);
      // Without this mark, endTransaction in the finally block rolls the insert back, which also
      // happens if the adapter throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final StartSellRemind value) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 0 when nothing matches, so the total is 0 or
      // more.
      _total +=__deletionAdapterOfStartSellRemind.handle(value);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public StartSellRemind queryById(int type, String id) {
    final String _sql = "SELECT * FROM StartSellRemind WHERE id = ? AND type = ?";
    // Takes a pooled query with two argument slots; the finally block must release it so the pool
    // can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id makes the WHERE clause match nothing, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks the column, rather than reading a wrong index.
      final int _cursorIndexOfStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeMillis");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOptionals = CursorUtil.getColumnIndexOrThrow(_cursor, "optionals");
      final StartSellRemind _result;
      // Only the first row is read; if several rows share id and type the rest are ignored, and no
      // row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpStartTimeMillis;
        if (_cursor.isNull(_cursorIndexOfStartTimeMillis)) {
          _tmpStartTimeMillis = null;
        } else {
          _tmpStartTimeMillis = _cursor.getString(_cursorIndexOfStartTimeMillis);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpOptionals;
        if (_cursor.isNull(_cursorIndexOfOptionals)) {
          _tmpOptionals = null;
        } else {
          _tmpOptionals = _cursor.getString(_cursorIndexOfOptionals);
        }
        _result = new StartSellRemind(_tmpStartTimeMillis,_tmpId,_tmpType,_tmpOptionals);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both success and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StartSellRemind> queryByTime(int type, String startTimeMillis) {
    final String _sql = "SELECT * FROM StartSellRemind WHERE startTimeMillis = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startTimeMillis == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTimeMillis);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeMillis");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOptionals = CursorUtil.getColumnIndexOrThrow(_cursor, "optionals");
      // Sized to the row count up front; when nothing matches, the result is an empty list, never
      // null.
      final List<StartSellRemind> _result = new ArrayList<StartSellRemind>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StartSellRemind _item;
        final String _tmpStartTimeMillis;
        if (_cursor.isNull(_cursorIndexOfStartTimeMillis)) {
          _tmpStartTimeMillis = null;
        } else {
          _tmpStartTimeMillis = _cursor.getString(_cursorIndexOfStartTimeMillis);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpOptionals;
        if (_cursor.isNull(_cursorIndexOfOptionals)) {
          _tmpOptionals = null;
        } else {
          _tmpOptionals = _cursor.getString(_cursorIndexOfOptionals);
        }
        _item = new StartSellRemind(_tmpStartTimeMillis,_tmpId,_tmpType,_tmpOptionals);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count(int type) {
    // COUNT(*) always yields one row, so the 0 fallback is only used if the cursor comes back
    // empty.
    final String _sql = "SELECT COUNT(*) FROM StartSellRemind WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // Counts every row whatever its type, unlike count(int), which filters on type.
    final String _sql = "SELECT COUNT(*) FROM StartSellRemind";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
