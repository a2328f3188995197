/*
 * Stores and looks up flash sale reminders in the FlashSaleProductReminder table; entity deletes
 * match on merchant id, while queries and the bulk delete match on start time. Inserts and entity
 * deletes go through Room's entity adapters, and the start-time delete through a pooled shared
 * statement, each inside its own transaction. Both queries bind their arguments to a fresh
 * RoomSQLiteQuery and hand it to read, which maps rows to entities and releases the query; query
 * keeps only the first row.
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

import com.yahoo.mobile.client.android.ecauction.database.entity.FlashSellProductReminderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FlashSellProductReminderDao in the form Room's compiler gives: each write in its own
 * transaction, each query on a pooled statement, cursors and statements released in finally.
 */
public final class FlashSellProductReminderDao_Impl implements FlashSellProductReminderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FlashSellProductReminderEntity> __insertionAdapterOfFlashSellProductReminderEntity;

  private final EntityDeletionOrUpdateAdapter<FlashSellProductReminderEntity> __deletionAdapterOfFlashSellProductReminderEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByStartTime;

  public FlashSellProductReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlashSellProductReminderEntity = new EntityInsertionAdapter<FlashSellProductReminderEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a reminder that clashes with an existing key overwrite it instead of
        // failing.
        return "INSERT OR REPLACE INTO `FlashSaleProductReminder` (`merchantId`,`title`,`startTimeInEpochSeconds`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlashSellProductReminderEntity value) {
        // All three values are bound with bindString, so none of them may be null.
        stmt.bindString(1, value.getMerchantId());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getStartTimeInEpochSeconds());
      }
    };
    this.__deletionAdapterOfFlashSellProductReminderEntity = new EntityDeletionOrUpdateAdapter<FlashSellProductReminderEntity>(__db) {
      @Override
      public String createQuery() {
        // The match is on merchantId alone, so deleting an entity removes that merchant's row
        // whatever start time the entity carries.
        return "DELETE FROM `FlashSaleProductReminder` WHERE `merchantId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlashSellProductReminderEntity value) {
        stmt.bindString(1, value.getMerchantId());
      }
    };
    this.__preparedStmtOfDeleteByStartTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FlashSaleProductReminder WHERE startTimeInEpochSeconds = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FlashSellProductReminderEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the row just written, including when REPLACE overwrote an older one.
      long _result = __insertionAdapterOfFlashSellProductReminderEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final FlashSellProductReminderEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, so the result is 0 when no reminder has that
      // merchant id.
      _total += __deletionAdapterOfFlashSellProductReminderEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByStartTime(final String startTimeInEpochSeconds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStartTime.acquire();
    _stmt.bindString(1, startTimeInEpochSeconds);
    __db.beginTransaction();
    try {
      // The number of rows removed, which is 0 when none start at that time.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByStartTime.release(_stmt);
    }
  }

  @Override
  public FlashSellProductReminderEntity query(final String merchantId, final String startTimeInEpochSeconds) {
    final String _sql = "SELECT * FROM FlashSaleProductReminder WHERE merchantId = ? AND startTimeInEpochSeconds = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, merchantId);
    _statement.bindString(2, startTimeInEpochSeconds);
    // If several rows match, only the first row the cursor returns is kept; if none match, the
    // result is null.
    final List<FlashSellProductReminderEntity> _result = read(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<FlashSellProductReminderEntity> queryByStartTime(final String startTimeInEpochSeconds) {
    final String _sql = "SELECT * FROM FlashSaleProductReminder WHERE startTimeInEpochSeconds = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, startTimeInEpochSeconds);
    // Returns an empty list, not null, when nothing matches.
    return read(_statement);
  }

  /**
   * Takes ownership of the statement: it is released in finally, so callers must not use it after
   * this returns.
   */
  private List<FlashSellProductReminderEntity> read(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; a missing column throws before any row
      // is read.
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeInEpochSeconds");
      final List<FlashSellProductReminderEntity> _result = new ArrayList<FlashSellProductReminderEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new FlashSellProductReminderEntity(
            _cursor.getString(_cursorIndexOfMerchantId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfStartTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
