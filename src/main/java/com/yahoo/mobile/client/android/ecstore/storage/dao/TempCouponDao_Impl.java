/*
 * Stores, looks up, pages and deletes TempCoupon rows in the tempCoupon table of a Room database,
 * implementing TempCouponDao. The constructor builds four reusable statement holders: an
 * insert-or-replace adapter that binds all fifteen string fields, a delete adapter keyed on
 * couponId, and two shared DELETE statements, one by id and one for the whole table. Each write
 * method runs its statement in its own transaction and ends it in a finally block, so a failure
 * rolls the change back. Reads bind arguments into a pooled RoomSQLiteQuery, copy each row field
 * by field into new TempCoupon objects, then close the cursor and release the query.
 */
package com.yahoo.mobile.client.android.ecstore.storage.dao;

import android.database.Cursor;

import androidx.paging.PositionalDataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecstore.models.TempCoupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TempCouponDao_Impl implements TempCouponDao {
  /**
   * The database that every adapter and shared statement below is bound to; all transactions and
   * queries in this class go through it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement shared by addCoupon and addCoupons.
   */
  private final EntityInsertionAdapter<TempCoupon> __insertionAdapterOfTempCoupon;

  /**
   * Used only by removeCoupon(TempCoupon); it matches on couponId alone, so no other field of the
   * passed object affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<TempCoupon> __deletionAdapterOfTempCoupon;

  /**
   * Compiled once and reused by removeCoupon(String); each acquire must be paired with a release
   * so the next caller can get the statement back.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveCoupon;

  /**
   * Same acquire and release pattern, used by removeAllCoupons.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllCoupons;

  public TempCouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because the statement is INSERT OR REPLACE, inserting a coupon whose row would break a
    // unique constraint on the table replaces the existing row instead of throwing.
    this.__insertionAdapterOfTempCoupon = new EntityInsertionAdapter<TempCoupon>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tempCoupon` (`couponId`,`activityId`,`title`,`storeId`,`description`,`activityStartTime`,`activityEndTime`,`validityStartTime`,`validityEndTime`,`money`,`shoppingPrice`,`subType`,`link`,`imageUrl`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column list in createQuery: couponId is 1, activityId is 2,
      // and so on up to status at 15. A column added to the query needs a matching bind at the
      // same position here. Null fields are bound as SQL NULL, not as text.
      @Override
      public void bind(SupportSQLiteStatement stmt, TempCoupon value) {
        if (value.couponId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.couponId);
        }
        if (value.activityId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.activityId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.storeId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.storeId);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.activityStartTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.activityStartTime);
        }
        if (value.activityEndTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.activityEndTime);
        }
        if (value.validityStartTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.validityStartTime);
        }
        if (value.validityEndTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.validityEndTime);
        }
        if (value.money == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.money);
        }
        if (value.shoppingPrice == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.shoppingPrice);
        }
        if (value.subType == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subType);
        }
        if (value.link == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.link);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.imageUrl);
        }
        if (value.status == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.status);
        }
      }
    };
    // Deletes by couponId only. A null couponId is bound as NULL, and since couponId = NULL is
    // never true in SQL, no row is deleted in that case.
    this.__deletionAdapterOfTempCoupon = new EntityDeletionOrUpdateAdapter<TempCoupon>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tempCoupon` WHERE `couponId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempCoupon value) {
        if (value.couponId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.couponId);
        }
      }
    };
    // Same WHERE clause as the delete adapter, but it is bound from a plain id string, so callers
    // that hold only an id can remove a row.
    this.__preparedStmtOfRemoveCoupon = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tempCoupon where tempCoupon.couponId=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllCoupons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tempCoupon";
        return _query;
      }
    };
  }

  /**
   * Empty because every TempCoupon column is read and written as a plain string, so no type
   * converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void addCoupon(final TempCoupon coupon) {
    // Checks that the caller is not inside a suspending transaction before this blocking work
    // begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempCoupon.insert(coupon);
      // Reached only if the insert did not throw. In that case endTransaction in the finally
      // commits; otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addCoupons(final List<TempCoupon> coupons) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if any row fails, none of them are kept.
      // An empty list inserts nothing and still commits.
      __insertionAdapterOfTempCoupon.insert(coupons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TempCoupon findCoupon(final String couponId) {
    // LIMIT 1 caps the result at one row, so only the first row SQLite returns for the id is
    // mapped.
    final String _sql = "SELECT * FROM tempCoupon where tempCoupon.couponId=? LIMIT 1";
    // Acquires a pooled query with one argument slot. It must be released in the finally below so
    // the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row under SQL equality, so findCoupon(null) returns
    // null.
    if (couponId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, couponId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than position, so the column order of SELECT * does
      // not matter. A missing column throws before any row is read.
      final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "couponId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTime");
      final int _cursorIndexOfActivityEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityEndTime");
      final int _cursorIndexOfValidityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "validityStartTime");
      final int _cursorIndexOfValidityEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "validityEndTime");
      final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
      final int _cursorIndexOfShoppingPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingPrice");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final TempCoupon _result;
      // When no row matches, moveToFirst is false and the method returns null rather than an empty
      // TempCoupon.
      if(_cursor.moveToFirst()) {
        _result = new TempCoupon();
        // Each field is copied only when its column is not NULL, so a stored NULL comes back as a
        // null field.
        if (_cursor.isNull(_cursorIndexOfCouponId)) {
          _result.couponId = null;
        } else {
          _result.couponId = _cursor.getString(_cursorIndexOfCouponId);
        }
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _result.activityId = null;
        } else {
          _result.activityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStoreId)) {
          _result.storeId = null;
        } else {
          _result.storeId = _cursor.getString(_cursorIndexOfStoreId);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _result.activityStartTime = null;
        } else {
          _result.activityStartTime = _cursor.getString(_cursorIndexOfActivityStartTime);
        }
        if (_cursor.isNull(_cursorIndexOfActivityEndTime)) {
          _result.activityEndTime = null;
        } else {
          _result.activityEndTime = _cursor.getString(_cursorIndexOfActivityEndTime);
        }
        if (_cursor.isNull(_cursorIndexOfValidityStartTime)) {
          _result.validityStartTime = null;
        } else {
          _result.validityStartTime = _cursor.getString(_cursorIndexOfValidityStartTime);
        }
        if (_cursor.isNull(_cursorIndexOfValidityEndTime)) {
          _result.validityEndTime = null;
        } else {
          _result.validityEndTime = _cursor.getString(_cursorIndexOfValidityEndTime);
        }
        if (_cursor.isNull(_cursorIndexOfMoney)) {
          _result.money = null;
        } else {
          _result.money = _cursor.getString(_cursorIndexOfMoney);
        }
        if (_cursor.isNull(_cursorIndexOfShoppingPrice)) {
          _result.shoppingPrice = null;
        } else {
          _result.shoppingPrice = _cursor.getString(_cursorIndexOfShoppingPrice);
        }
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _result.subType = null;
        } else {
          _result.subType = _cursor.getString(_cursorIndexOfSubType);
        }
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _result.link = null;
        } else {
          _result.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _result.imageUrl = null;
        } else {
          _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when mapping throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCouponIds() {
    // Only one column is selected, so the loop below reads index 0 directly with no name lookup.
    final String _sql = "SELECT couponId FROM tempCoupon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count up front. An empty table gives an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // NULL ids are kept as null entries, so the list always has exactly one entry per row.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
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
  public List<String> getCouponLinks() {
    // Yields one entry per row in the order SQLite returns them, with nulls and repeats kept; two
    // coupons sharing a link give two equal entries.
    final String _sql = "SELECT link FROM tempCoupon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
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
  public PositionalDataSource<TempCoupon> getCoupons() {
    final String _sql = "SELECT * FROM tempCoupon";
    // The query is acquired here but not released in this method. The returned data source takes
    // it over and runs it with a limit and offset for each page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name "tempCoupon" makes the data source observe that table, so inserts and deletes
    // through this DAO invalidate it and force a reload.
    return new LimitOffsetDataSource<TempCoupon>(__db, _statement, false, true, "tempCoupon") {
      // Called for each loaded page with a cursor over that page's rows. Column indexes are looked
      // up again on every call because each page arrives in a new cursor.
      @Override
      protected List<TempCoupon> convertRows(Cursor cursor) {
        final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(cursor, "couponId");
        final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activityId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(cursor, "storeId");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "activityStartTime");
        final int _cursorIndexOfActivityEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "activityEndTime");
        final int _cursorIndexOfValidityStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "validityStartTime");
        final int _cursorIndexOfValidityEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "validityEndTime");
        final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(cursor, "money");
        final int _cursorIndexOfShoppingPrice = CursorUtil.getColumnIndexOrThrow(cursor, "shoppingPrice");
        final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(cursor, "subType");
        final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(cursor, "link");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        // Sized to the page's row count; an empty cursor yields an empty list.
        final List<TempCoupon> _result = new ArrayList<TempCoupon>(cursor.getCount());
        while(cursor.moveToNext()) {
          final TempCoupon _item;
          _item = new TempCoupon();
          if (cursor.isNull(_cursorIndexOfCouponId)) {
            _item.couponId = null;
          } else {
            _item.couponId = cursor.getString(_cursorIndexOfCouponId);
          }
          if (cursor.isNull(_cursorIndexOfActivityId)) {
            _item.activityId = null;
          } else {
            _item.activityId = cursor.getString(_cursorIndexOfActivityId);
          }
          if (cursor.isNull(_cursorIndexOfTitle)) {
            _item.title = null;
          } else {
            _item.title = cursor.getString(_cursorIndexOfTitle);
          }
          if (cursor.isNull(_cursorIndexOfStoreId)) {
            _item.storeId = null;
          } else {
            _item.storeId = cursor.getString(_cursorIndexOfStoreId);
          }
          if (cursor.isNull(_cursorIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = cursor.getString(_cursorIndexOfDescription);
          }
          if (cursor.isNull(_cursorIndexOfActivityStartTime)) {
            _item.activityStartTime = null;
          } else {
            _item.activityStartTime = cursor.getString(_cursorIndexOfActivityStartTime);
          }
          if (cursor.isNull(_cursorIndexOfActivityEndTime)) {
            _item.activityEndTime = null;
          } else {
            _item.activityEndTime = cursor.getString(_cursorIndexOfActivityEndTime);
          }
          if (cursor.isNull(_cursorIndexOfValidityStartTime)) {
            _item.validityStartTime = null;
          } else {
            _item.validityStartTime = cursor.getString(_cursorIndexOfValidityStartTime);
          }
          if (cursor.isNull(_cursorIndexOfValidityEndTime)) {
            _item.validityEndTime = null;
          } else {
            _item.validityEndTime = cursor.getString(_cursorIndexOfValidityEndTime);
          }
          if (cursor.isNull(_cursorIndexOfMoney)) {
            _item.money = null;
          } else {
            _item.money = cursor.getString(_cursorIndexOfMoney);
          }
          if (cursor.isNull(_cursorIndexOfShoppingPrice)) {
            _item.shoppingPrice = null;
          } else {
            _item.shoppingPrice = cursor.getString(_cursorIndexOfShoppingPrice);
          }
          if (cursor.isNull(_cursorIndexOfSubType)) {
            _item.subType = null;
          } else {
            _item.subType = cursor.getString(_cursorIndexOfSubType);
          }
          if (cursor.isNull(_cursorIndexOfLink)) {
            _item.link = null;
          } else {
            _item.link = cursor.getString(_cursorIndexOfLink);
          }
          if (cursor.isNull(_cursorIndexOfImageUrl)) {
            _item.imageUrl = null;
          } else {
            _item.imageUrl = cursor.getString(_cursorIndexOfImageUrl);
          }
          if (cursor.isNull(_cursorIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = cursor.getString(_cursorIndexOfStatus);
          }
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public void removeAllCoupons() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released after
    // endTransaction in the finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllCoupons.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in tempCoupon. On an empty table it affects zero rows and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllCoupons.release(_stmt);
    }
  }

  @Override
  public void removeCoupon(final TempCoupon coupon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the coupon's couponId into the delete adapter and runs it. A coupon with no
      // matching row changes nothing, and the transaction still commits.
      __deletionAdapterOfTempCoupon.handle(coupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeCoupon(final String couponId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveCoupon.acquire();
    int _argIndex = 1;
    // Same null rule as findCoupon: a null id binds NULL and deletes nothing.
    if (couponId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, couponId);
    }
    // The argument is bound before the transaction begins. The statement is released only in the
    // finally, after the delete has run and the transaction has ended.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveCoupon.release(_stmt);
    }
  }
}
