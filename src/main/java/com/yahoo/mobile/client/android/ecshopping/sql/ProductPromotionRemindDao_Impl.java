/*
 * Stores and reads per-product promotion reminders in the ProductPromotionRemind table of a Room
 * database. The constructor builds one insert adapter and one delete adapter, and both bind
 * productDetailId as their first parameter. insert and delete run those adapters inside a
 * transaction that commits only if the adapter returns normally. count and query run one-off SQL
 * through pooled RoomSQLiteQuery objects that are released after every call. beenPromoted is
 * stored as integer 1 or 0 and read back as true for any nonzero value.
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

import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;

import java.util.Collections;
import java.util.List;

public final class ProductPromotionRemindDao_Impl implements ProductPromotionRemindDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that hits a uniqueness conflict replaces the existing row
   * instead of making insert throw.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRemind;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRemind;

  public ProductPromotionRemindDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRemind = new EntityInsertionAdapter<ProductPromoReminder.Remind>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ProductPromotionRemind` (`productDetailId`,`beenPromoted`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductPromoReminder.Remind value) {
        // A null id is bound as SQL NULL, so bindString is never handed null.
        if (value.productDetailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.productDetailId);
        }
        final int _tmp;
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        _tmp = value.beenPromoted ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__deletionAdapterOfRemind = new EntityDeletionOrUpdateAdapter<ProductPromoReminder.Remind>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on productDetailId alone; the beenPromoted value of the passed object
        // plays no part in the delete.
        return "DELETE FROM `ProductPromotionRemind` WHERE `productDetailId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductPromoReminder.Remind value) {
        if (value.productDetailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.productDetailId);
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(ProductPromoReminder.Remind remind) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the insert back.
      long _result = __insertionAdapterOfRemind.insertAndReturnId(remind);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(ProductPromoReminder.Remind remind) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, so this is 0 when no row has that
      // productDetailId.
      _total +=__deletionAdapterOfRemind.handle(remind);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM ProductPromotionRemind";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch only guards against an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the query object back to Room's shared pool, so it must not be touched after
      // this.
      _statement.release();
    }
  }

  @Override
  public ProductPromoReminder.Remind query(String productDetailId) {
    final String _sql = "SELECT * FROM ProductPromotionRemind WHERE productDetailId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL "= NULL" never matches, so a null argument always makes this method return null.
    if (productDetailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productDetailId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductDetailId = CursorUtil.getColumnIndexOrThrow(_cursor, "productDetailId");
      final int _cursorIndexOfBeenPromoted = CursorUtil.getColumnIndexOrThrow(_cursor, "beenPromoted");
      final ProductPromoReminder.Remind _result;
      if(_cursor.moveToFirst()) {
        final String _tmpProductDetailId;
        if (_cursor.isNull(_cursorIndexOfProductDetailId)) {
          _tmpProductDetailId = null;
        } else {
          _tmpProductDetailId = _cursor.getString(_cursorIndexOfProductDetailId);
        }
        final boolean _tmpBeenPromoted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBeenPromoted);
        // Any nonzero stored value reads as true, e.g. 1 becomes true and 0 becomes false.
        _tmpBeenPromoted = _tmp != 0;
        _result = new ProductPromoReminder.Remind(_tmpProductDetailId,_tmpBeenPromoted);
      } else {
        // When no row matches, the result is null rather than an exception, and callers must check
        // for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
