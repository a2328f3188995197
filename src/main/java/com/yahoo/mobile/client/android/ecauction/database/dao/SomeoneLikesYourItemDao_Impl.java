/*
 * Stores SomeoneLikesYourItemEntity rows in the SomeoneLikesYourItem table through Room. The
 * constructor builds one insert adapter, one update adapter and two shared delete statements, all
 * bound to the given RoomDatabase, and the public methods reuse them. Each write runs inside a
 * transaction that is marked successful only after the statement returns and is always ended in
 * finally, so an exception leaves the table unchanged. The read method returns every row, newest
 * modified_at first, and maps each cursor row into a new entity. Every method first asserts that
 * no suspending transaction is open, so these calls are meant for blocking code.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecauction.database.entity.SomeoneLikesYourItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SomeoneLikesYourItemDao_Impl implements SomeoneLikesYourItemDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means inserting an entity whose listingId already has a row replaces that
   * row instead of failing.
   */
  private final EntityInsertionAdapter<SomeoneLikesYourItemEntity> __insertionAdapterOfSomeoneLikesYourItemEntity;

  private final EntityDeletionOrUpdateAdapter<SomeoneLikesYourItemEntity> __updateAdapterOfSomeoneLikesYourItemEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SomeoneLikesYourItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSomeoneLikesYourItemEntity = new EntityInsertionAdapter<SomeoneLikesYourItemEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SomeoneLikesYourItem` (`listingId`,`description`,`modified_at`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SomeoneLikesYourItemEntity value) {
        // Columns are bound by 1-based position in the order the INSERT lists them, and null
        // strings have to go through bindNull.
        if (value.getListingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getListingId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // modified_at comes from a primitive long, so it has no null branch.
        stmt.bindLong(3, value.getModifiedAt());
      }
    };
    this.__updateAdapterOfSomeoneLikesYourItemEntity = new EntityDeletionOrUpdateAdapter<SomeoneLikesYourItemEntity>(__db) {
      @Override
      public String createQuery() {
        // listingId is bound twice from the same getter, at position 1 as the new value and at
        // position 4 as the row selector. An update therefore never changes the key: it rewrites
        // description and modified_at of the matching row, and an entity with no matching row
        // updates nothing.
        return "UPDATE OR REPLACE `SomeoneLikesYourItem` SET `listingId` = ?,`description` = ?,`modified_at` = ? WHERE `listingId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SomeoneLikesYourItemEntity value) {
        if (value.getListingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getListingId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        stmt.bindLong(3, value.getModifiedAt());
        if (value.getListingId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getListingId());
        }
      }
    };
    // A SharedSQLiteStatement keeps one compiled statement that is handed out by acquire and
    // returned by release, so the SQL is not compiled again on every delete.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SomeoneLikesYourItem WHERE listingId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SomeoneLikesYourItem";
        return _query;
      }
    };
  }

  @Override
  public void insert(SomeoneLikesYourItemEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSomeoneLikesYourItemEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SomeoneLikesYourItemEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSomeoneLikesYourItemEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String listingId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null id binds NULL, and "listingId = NULL" is never true in SQL, so delete(null) removes
    // no rows.
    if (listingId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, listingId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SomeoneLikesYourItemEntity> querySomeoneLikesYourItems() {
    final String _sql = "SELECT * FROM SomeoneLikesYourItem ORDER BY modified_at DESC";
    // The second argument is 0 because this query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfListingId = CursorUtil.getColumnIndexOrThrow(_cursor, "listingId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      // The list is presized to the cursor's row count, since every row becomes one entity.
      final List<SomeoneLikesYourItemEntity> _result = new ArrayList<SomeoneLikesYourItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SomeoneLikesYourItemEntity _item;
        final String _tmpListingId;
        if (_cursor.isNull(_cursorIndexOfListingId)) {
          _tmpListingId = null;
        } else {
          _tmpListingId = _cursor.getString(_cursorIndexOfListingId);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        _item = new SomeoneLikesYourItemEntity(_tmpListingId,_tmpDescription,_tmpModifiedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both happen even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are required because every column maps to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
