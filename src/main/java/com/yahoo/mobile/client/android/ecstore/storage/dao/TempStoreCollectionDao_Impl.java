/*
 * Stores and reads TempStoreCollection rows, each holding only a storeId, in the
 * tempStoreCollection table, implementing TempStoreCollectionDao. The constructor prepares an
 * insert-or-replace adapter and a delete adapter, both binding storeId, plus one shared statement
 * that empties the table. Each write runs in its own transaction that a finally block ends, so a
 * failed write is rolled back. The read copies every row into a new list, then closes its cursor
 * and releases its query.
 */
package com.yahoo.mobile.client.android.ecstore.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecstore.models.TempStoreCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TempStoreCollectionDao_Impl implements TempStoreCollectionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TempStoreCollection> __insertionAdapterOfTempStoreCollection;

  private final EntityDeletionOrUpdateAdapter<TempStoreCollection> __deletionAdapterOfTempStoreCollection;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllStoreCollections;

  public TempStoreCollectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A row that would break a unique constraint on the table replaces the existing one, so adding
    // a conflicting entry does not throw.
    this.__insertionAdapterOfTempStoreCollection = new EntityInsertionAdapter<TempStoreCollection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tempStoreCollection` (`storeId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempStoreCollection value) {
        if (value.storeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.storeId);
        }
      }
    };
    // Matches on storeId. A null storeId binds NULL, which equals nothing in SQL, so nothing is
    // removed.
    this.__deletionAdapterOfTempStoreCollection = new EntityDeletionOrUpdateAdapter<TempStoreCollection>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tempStoreCollection` WHERE `storeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempStoreCollection value) {
        if (value.storeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.storeId);
        }
      }
    };
    this.__preparedStmtOfRemoveAllStoreCollections = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tempStoreCollection";
        return _query;
      }
    };
  }

  /**
   * Empty because the only column is a string and needs no converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void addStoreCollection(final TempStoreCollection tempStoreCollection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempStoreCollection.insert(tempStoreCollection);
      // Reached only when the insert did not throw; otherwise endTransaction in the finally rolls
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TempStoreCollection> getStoreCollections() {
    final String _sql = "SELECT * FROM tempStoreCollection";
    // A pooled query with no argument slots. It is released in the finally along with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      // Sized to the row count, so an empty table gives an empty list. Each row becomes a new
      // object, and a NULL storeId stays null.
      final List<TempStoreCollection> _result = new ArrayList<TempStoreCollection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TempStoreCollection _item;
        _item = new TempStoreCollection();
        if (_cursor.isNull(_cursorIndexOfStoreId)) {
          _item.storeId = null;
        } else {
          _item.storeId = _cursor.getString(_cursorIndexOfStoreId);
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
  public void removeAllStoreCollections() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, even on failure, so the shared
    // statement stays reusable by the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllStoreCollections.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllStoreCollections.release(_stmt);
    }
  }

  @Override
  public void removeStoreCollection(final TempStoreCollection tempStoreCollection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the object's storeId and deletes the matching row. If no row matches, nothing
      // changes and the transaction still commits.
      __deletionAdapterOfTempStoreCollection.handle(tempStoreCollection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
