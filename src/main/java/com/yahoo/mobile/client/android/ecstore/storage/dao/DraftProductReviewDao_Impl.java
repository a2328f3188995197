/*
 * Saves, reads and deletes draft product reviews in the draftProductReview table, selecting rows
 * by guid and product id. The constructor builds one insert-or-replace adapter and two reusable
 * delete statements once. Each write acquires its statement, binds it and runs inside its own
 * transaction. Each read builds a pooled RoomSQLiteQuery, binds arguments through bindStringOrNull
 * and hands the query to the private query helper, which turns every cursor row into a
 * DraftProductReview.
 */
package com.yahoo.mobile.client.android.ecstore.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecstore.models.DraftProductReview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DraftProductReviewDao in the form Room's compiler gives, against the draftProductReview table.
 */
public final class DraftProductReviewDao_Impl implements DraftProductReviewDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DraftProductReview> __insertionAdapterOfDraftProductReview;

  private final SharedSQLiteStatement __preparedStmtOfRemoveProductReview;

  private final SharedSQLiteStatement __preparedStmtOfRemoveOutdatedProductReviews;

  public DraftProductReviewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraftProductReview = new EntityInsertionAdapter<DraftProductReview>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict the existing row is replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `draftProductReview` (`guid`,`productId`,`description`,`reviewPoint`,`createdAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftProductReview value) {
        // Indexes 1 to 5 follow the column order in createQuery, so any reordering must change
        // both places.
        bindStringOrNull(stmt, 1, value.guid);
        bindStringOrNull(stmt, 2, value.productId);
        bindStringOrNull(stmt, 3, value.description);
        stmt.bindDouble(4, value.reviewPoint);
        stmt.bindLong(5, value.createdAt);
      }
    };
    this.__preparedStmtOfRemoveProductReview = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM draftProductReview WHERE guid=? AND productId=?";
      }
    };
    this.__preparedStmtOfRemoveOutdatedProductReviews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is <=, so a draft created exactly at expiredTime is removed too: with
        // expiredTime 1000, createdAt 999 and 1000 go and 1001 stays.
        return "DELETE FROM draftProductReview WHERE guid=? AND createdAt<=?";
      }
    };
  }

  /**
   * Nulls are bound as SQL NULL, and in SQL "col=NULL" is never true, so a null guid or productId
   * matches and deletes nothing.
   */
  private static void bindStringOrNull(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertProductReview(final DraftProductReview productReview) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful runs; if it throws, endTransaction in
    // the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDraftProductReview.insert(productReview);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeProductReview(final String guid, final String productId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the release in finally returns it for the
    // next call even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveProductReview.acquire();
    bindStringOrNull(_stmt, 1, guid);
    bindStringOrNull(_stmt, 2, productId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveProductReview.release(_stmt);
    }
  }

  @Override
  public void removeOutdatedProductReviews(final String guid, final long expiredTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveOutdatedProductReviews.acquire();
    bindStringOrNull(_stmt, 1, guid);
    // expiredTime is compared directly with createdAt, so it must use the same unit and epoch as
    // createdAt.
    _stmt.bindLong(2, expiredTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveOutdatedProductReviews.release(_stmt);
    }
  }

  @Override
  public DraftProductReview getProductReview(final String guid, final String productId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draftProductReview WHERE guid=? AND productId=?", 2);
    bindStringOrNull(_statement, 1, guid);
    bindStringOrNull(_statement, 2, productId);
    final List<DraftProductReview> _rows = query(_statement);
    // A query that finds no row gives null; if several rows match, only the first returned is
    // used.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<DraftProductReview> findProductReviews(final String guid, final List<String> productIds) {
    // A null list still reserves one placeholder, which is bound to NULL below, so the query
    // becomes "IN (NULL)" and returns no rows. For a list such as ["a","b"] the query becomes "IN
    // (?,?)", with guid at index 1, "a" at 2 and "b" at 3.
    final int _inputSize = productIds == null ? 1 : productIds.size();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM draftProductReview WHERE guid=? AND productId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + _inputSize);
    bindStringOrNull(_statement, 1, guid);
    int _argIndex = 2;
    if (productIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : productIds) {
        bindStringOrNull(_statement, _argIndex, _item);
        _argIndex++;
      }
    }
    return query(_statement);
  }

  @Override
  public List<DraftProductReview> getAllProductReviews(final String guid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM draftProductReview WHERE guid=?", 1);
    bindStringOrNull(_statement, 1, guid);
    return query(_statement);
  }

  private List<DraftProductReview> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column lookup throws if the result lacks that column; every caller here selects *.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfReviewPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewPoint");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      // The list is presized to the cursor's row count.
      final List<DraftProductReview> _result = new ArrayList<DraftProductReview>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftProductReview _item = new DraftProductReview();
        _item.guid = _cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid);
        _item.productId = _cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId);
        _item.description = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        _item.reviewPoint = _cursor.getFloat(_cursorIndexOfReviewPoint);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even if mapping fails, so
      // callers must not reuse the query afterwards.
      _cursor.close();
      _statement.release();
    }
  }
}
