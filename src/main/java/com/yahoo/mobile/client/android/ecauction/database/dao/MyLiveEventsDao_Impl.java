/*
 * Keeps the user's live rooms in MyLiveRooms as an id plus a JSON column, using one converter
 * instance to turn each room into JSON on the way in and back on the way out. insertAll and
 * deleteAll each run in one transaction. pagingSource serves the rows page by page in rowid order
 * and reloads when the table changes.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yahoo.mobile.client.android.ecauction.database.LiveEventEntityConverter;
import com.yahoo.mobile.client.android.ecauction.database.entity.MyLiveEventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the MyLiveRooms table, in the form Room's compiler gives: the live room is stored
 * as JSON through LiveEventEntityConverter.
 */
public final class MyLiveEventsDao_Impl implements MyLiveEventsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MyLiveEventEntity> __insertionAdapterOfMyLiveEventEntity;

  /**
   * A single converter serves both the insert bindings and the paging reads.
   */
  private final LiveEventEntityConverter __liveEventEntityConverter = new LiveEventEntityConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MyLiveEventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyLiveEventEntity = new EntityInsertionAdapter<MyLiveEventEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MyLiveRooms` (`id`,`json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLiveEventEntity value) {
        stmt.bindString(1, value.getId());
        // A room that the converter turns into null is stored as SQL NULL.
        final String _json = __liveEventEntityConverter.toJson(value.getLiveRoom());
        if (_json == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _json);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM MyLiveRooms";
      }
    };
  }

  @Override
  public void insertAll(List<MyLiveEventEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every entity is written or none is; a
      // clash on an existing key replaces that row.
      __insertionAdapterOfMyLiveEventEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The pooled statement is returned in finally after the transaction ends, even when the delete
    // throws.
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
  public PagingSource<Integer, MyLiveEventEntity> pagingSource() {
    // Ordering by rowid keeps pages in the sequence the rows were written.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyLiveRooms ORDER BY rowid ASC", 0);
    return new DataSource.Factory<Integer, MyLiveEventEntity>() {
      @Override
      public LimitOffsetDataSource<MyLiveEventEntity> create() {
        // Passing the table name makes Room invalidate the source when MyLiveRooms changes, so the
        // paging source reloads.
        return new LimitOffsetDataSource<MyLiveEventEntity>(__db, _statement, false, true, "MyLiveRooms") {
          @Override
          protected List<MyLiveEventEntity> convertRows(Cursor cursor) {
            // Indexes are resolved once per page; a NULL json cell is passed to fromJson as null
            // rather than being skipped.
            final int idIndex = cursor.getColumnIndexOrThrow("id");
            final int jsonIndex = cursor.getColumnIndexOrThrow("json");
            final List<MyLiveEventEntity> _res = new ArrayList<MyLiveEventEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
              _res.add(new MyLiveEventEntity(cursor.getString(idIndex),
                  __liveEventEntityConverter.fromJson(cursor.isNull(jsonIndex) ? null : cursor.getString(jsonIndex))));
            }
            return _res;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }
}
